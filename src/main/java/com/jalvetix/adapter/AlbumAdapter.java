/*
 * Shows albums as one-line text rows: the platform's simple_list_item_1 layout gives each row a
 * TextView, and getView replaces its text with the album name.
 */
package com.jalvetix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalvetix.model.AlbumItem;

import java.util.ArrayList;

/**
 * A row per album name, over the list it is given.
 */
public final class AlbumAdapter extends ArrayAdapter<AlbumItem> {

	public AlbumAdapter(Activity activity, ArrayList<AlbumItem> albums) {
		super(activity, android.R.layout.simple_list_item_1, albums);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because simple_list_item_1 is a bare TextView. super.getView reuses
		// convertView when one is given.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).getAlbumName());
		return row;
	}
}
