/*
 * Receives YouTube player playback events for SingPlay. Every callback is empty and the activity
 * argument is not stored, so playback events cause no action here.
 */
package com.jalvetix.singkaraokeandrecord;

import com.google.android.youtube.player.YouTubePlayer;

final class SingPlayPlaybackListener implements YouTubePlayer.PlaybackEventListener {

	
	SingPlayPlaybackListener(SingPlay activity) {
		
	}
	
	public final void onBuffering(boolean isBuffering) {

	}

	public final void onPaused() {

	}

	public final void onPlaying() {

    }

	public final void onSeekTo(int newPositionMillis) {

	}

	public final void onStopped() {

	}

}
