/*
 * Binds a list of songs to rows inflated from item_song. Each row gets the title and artist texts,
 * and the thumbnail URL goes to the shared Universal Image Loader, which loads it into the row's
 * image view. The list is held by reference, so updateItems swaps it and tells the view to redraw.
 */
package com.jalvetix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetix.model.SongItem;
import com.jalvetix.singkaraokeandrecord.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * A row per song: its thumbnail, title and artist, over the list it is given.
 */
public final class SongAdapter extends BaseAdapter {

	private ArrayList<SongItem> songs;
	private Activity activity;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public SongAdapter(ArrayList<SongItem> songs, Activity activity, String filter) {
		this.songs = songs;
		this.activity = activity;
		// Sets up the process-wide ImageLoader singleton with default settings before any row asks
		// for an image.
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
	}

	/**
	 * Shows the given list from now on.
	 */
	public void updateItems(ArrayList<SongItem> songs, String filter) {
		this.songs = songs;
		// The redraw is needed because getCount and getView read the songs field directly.
		notifyDataSetChanged();
	}

	public int getCount() {
		return songs.size();
	}

	public Object getItem(int position) {
		return songs.get(position);
	}

	public long getItemId(int position) {
		// Row ids are just positions, so they change when the list is replaced.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row already holds the item_song views, so only a new row is inflated. Passing
		// attachToRoot as false leaves adding the row to the list itself.
		if (row == null) {
			row = activity.getLayoutInflater().inflate(R.layout.item_song, parent, false);
		}
		SongItem song = songs.get(position);
		((TextView) row.findViewById(R.id.txtSongTitle)).setText(song.getTitle());
		((TextView) row.findViewById(R.id.txtArtist)).setText(song.getArtist());
		imageLoader.displayImage(song.getThumbnailUrl(), (ImageView) row.findViewById(R.id.imgThumb));
		return row;
	}
}
