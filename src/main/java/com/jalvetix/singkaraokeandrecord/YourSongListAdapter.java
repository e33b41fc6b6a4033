/*
 * Backs the YourSongList screen's list of TagItem rows. Each row is inflated from item_your_song
 * and shows the item's code as its title. Rows are recycled through a YourSongListViewHolder
 * stored as the view's tag.
 */
package com.jalvetix.singkaraokeandrecord;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvetix.model.TagItem;

import java.util.ArrayList;

final class YourSongListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<TagItem> items;
	private YourSongList activity;
	
	public YourSongListAdapter(YourSongList activity, ArrayList<TagItem> arrayList) {
		this.activity = activity;
		mInflater = LayoutInflater.from(activity.context);
		this.items = arrayList;
	}

	public final int getCount() {
		return items.size();
	}

	/**
	 * Returns the position itself rather than the TagItem, so callers that need the item must read
	 * it from the list.
	 */
	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
	
    	View vi = convertView;
    	YourSongListViewHolder holder;
        // A row is inflated only when there is no view to recycle. A recycled view already carries
        // its holder in its tag, so findViewById is skipped.
        if(convertView==null){
            vi = mInflater.inflate(R.layout.item_your_song, parent, false);
            holder = new YourSongListViewHolder(activity);
            holder.title = (TextView)vi.findViewById(R.id.songTitle);
            vi.setTag(holder);
        }
        else {
            holder = (YourSongListViewHolder)vi.getTag();
        }
        
        String code = items.get(position).getCode();
        holder.title.setText(code);

    	return vi;
	}

}
