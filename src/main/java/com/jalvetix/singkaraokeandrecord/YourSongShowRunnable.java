/*
 * Runnable that displays the YourSong activity's media controller. It reads
 * activity.mediaController when it runs, so that field must already be set by then.
 */
package com.jalvetix.singkaraokeandrecord;

final class YourSongShowRunnable implements Runnable {
	
	private YourSong activity;
	
	YourSongShowRunnable(YourSong activity) {
        this.activity = activity;
	}
	
    /**
     * Enables activity.mediaController before showing it.
     */
    public final void run() {
	    activity.mediaController.setEnabled(true);
	    activity.mediaController.show();
	}
}
