/*
 * Accepts only non-empty files whose names start with the current song's YouTube link, for use
 * when listing a directory from SingPlay.
 */
package com.jalvetix.singkaraokeandrecord;

import java.io.File;
import java.io.FilenameFilter;

final class SingPlayFileFilter implements FilenameFilter {
	
	private SingPlay activity;
	
	SingPlayFileFilter(SingPlay activity) {
		this.activity = activity;
	}
	
	public final boolean accept(File dir, String name) {
		return name.startsWith(activity.song.getLinkYoutube())
			&& (new File(dir+"/"+name).length()>0);
	}
}
