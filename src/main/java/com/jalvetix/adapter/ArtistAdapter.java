/*
 * Shows artists as one-line text rows: the platform's simple_list_item_1 layout gives each row a
 * TextView, and getView replaces its text with the artist name.
 */
package com.jalvetix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalvetix.model.ArtistItem;

import java.util.ArrayList;

/**
 * A row per artist name, over the list it is given.
 */
public final class ArtistAdapter extends ArrayAdapter<ArtistItem> {

	public ArtistAdapter(Activity activity, ArrayList<ArtistItem> artists) {
		super(activity, android.R.layout.simple_list_item_1, artists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because simple_list_item_1 is a bare TextView. super.getView reuses
		// convertView when one is given.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).getArtistName());
		return row;
	}
}
