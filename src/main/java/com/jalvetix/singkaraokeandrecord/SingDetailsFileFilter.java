/*
 * Accepts only non-empty files in a directory whose names start with the current song's YouTube
 * link.
 */
package com.jalvetix.singkaraokeandrecord;

import java.io.File;
import java.io.FilenameFilter;

final class SingDetailsFileFilter implements FilenameFilter {

	  private SingDetails activity;
	  
	  SingDetailsFileFilter(SingDetails activity) {
        this.activity = activity;
	  }
	  
	  public final boolean accept(File dir, String name) {
		// An empty link is rejected first, because every name starts with the empty string.
		return activity.song.getLinkYoutube().length() > 0 && name.startsWith(activity.song.getLinkYoutube())
			&& (new File(dir + "/" + name).length() > 0);
	}

}
