/*
 * Dialog button handler that deletes the recording at activity.path. If the file exists and is
 * deleted, the activity finishes. Otherwise, including when no file exists, an error toast is
 * shown.
 */
package com.jalvetix.singkaraokeandrecord;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

final class YourSongDeleteListener implements DialogInterface.OnClickListener {
	
	private YourSong activity;
	
	YourSongDeleteListener(YourSong activity) {
        this.activity = activity;
	}
		  
	public void onClick(DialogInterface dialog, int which) {
	    File file = new File(activity.path);
	    boolean deleted = false;
	    if(file.exists())
	        deleted = file.delete();
	    if(deleted) {
	        activity.finish();
	    } else {
	        Toast.makeText(activity.activity, activity.getString(R.string.err_delete), Toast.LENGTH_SHORT).show();
	    }
	}
}
