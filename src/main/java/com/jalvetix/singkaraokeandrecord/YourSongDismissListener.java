/*
 * Dialog button handler that only dismisses the dialog; the activity argument is ignored.
 */
package com.jalvetix.singkaraokeandrecord;

import android.content.DialogInterface;

final class YourSongDismissListener implements DialogInterface.OnClickListener {
	
	YourSongDismissListener(YourSong activity) {
        
	}
		  
	public void onClick(DialogInterface dialog, int which) {
	    dialog.dismiss();
	}
}
