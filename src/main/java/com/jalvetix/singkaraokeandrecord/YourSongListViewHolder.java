/*
 * Caches a list row's title view, so recycled rows skip findViewById; the activity argument is not
 * stored.
 */
package com.jalvetix.singkaraokeandrecord;

import android.widget.TextView;

final class YourSongListViewHolder {
	
	TextView title;
	
	YourSongListViewHolder(YourSongList activity) {
		
	}
	
}
