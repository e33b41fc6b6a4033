package com.jalvetix.singkaraokeandrecord;

final class YourSongShowRunnable implements Runnable {
	
	private YourSong activity;
	
	YourSongShowRunnable(YourSong activity) {
        this.activity = activity;
	}
	
    /**
     * Enables activity.dialog before showing it.
     */
    public final void run() {
	    activity.dialog.setEnabled(true);
	    activity.dialog.show();
	}
}
