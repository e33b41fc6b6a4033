/*
 * Adapts the YourSong activity's media player to the MediaController control interface.
 * activity.mediaPlayer is read again on every call, so a player that is created or released later
 * is picked up. Pausing and seeking in both directions are always reported as allowed.
 */
package com.jalvetix.singkaraokeandrecord;

import android.widget.MediaController;

/**
 * Lets a MediaController drive activity.mediaPlayer, which may be null. In that case the getters
 * report 0 or not playing, and the commands do nothing.
 */
final class YourSongMediaController implements MediaController.MediaPlayerControl {
	
	private YourSong activity;
	
	YourSongMediaController(YourSong activity) {
        this.activity = activity;
	}
	
    public final boolean canPause() {
	    return true;
	}

    public final boolean canSeekBackward() {
	    return true;
	}

    public final boolean canSeekForward() {
	    return true;
	}

	public final int getAudioSessionId() {
	    return 0;
	}

	/**
	 * The buffer is always reported as 0 percent, whatever the player's state.
	 */
	public final int getBufferPercentage() {
	    return 0;
	}

	/**
	 * Position and duration are in milliseconds, as MediaPlayer reports them.
	 */
	public final int getCurrentPosition() {
	    return activity.mediaPlayer!=null?activity.mediaPlayer.getCurrentPosition():0;
	}

	public final int getDuration() {
	    return activity.mediaPlayer!=null?activity.mediaPlayer.getDuration():0;
	}

	public final boolean isPlaying() {
	    return activity.mediaPlayer!=null && activity.mediaPlayer.isPlaying();
	}

	public final void pause() {
	    if(activity.mediaPlayer!=null)
	        activity.mediaPlayer.pause();
	}

	public final void seekTo(int pos) {
		if(activity.mediaPlayer!=null)
			activity.mediaPlayer.seekTo(pos);
	}

	public final void start() {
		if(activity.mediaPlayer!=null)
			activity.mediaPlayer.start();
	}
}
