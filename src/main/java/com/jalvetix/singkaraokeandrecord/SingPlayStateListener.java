/*
 * Reacts to YouTube player state changes for SingPlay. Once a video loads, it starts playback.
 * When the video starts, it starts the activity's recorder unless SingPlay.justSing is set. When
 * the video ends, it finishes the recording and navigates back.
 */
package com.jalvetix.singkaraokeandrecord;

import com.google.android.youtube.player.YouTubePlayer;

final class SingPlayStateListener implements YouTubePlayer.PlayerStateChangeListener {

	private SingPlay activity;
	private YouTubePlayer player;
	
	SingPlayStateListener(SingPlay activity, YouTubePlayer player) {
		this.activity = activity;
		this.player = player;
	}
	
	public final void onAdStarted() {
		
	}

	public final void onError(YouTubePlayer.ErrorReason reason) {
		
	}

	public final void onLoaded(String videoId) {
	    player.play();
	}

	public final void onLoading() {
	    
	}

	public final void onVideoEnded() {
	    activity.finishRecording();
        activity.navigateBack();

	}

	public final void onVideoStarted() {
		if(!SingPlay.justSing) {
			activity.recorder.startRecording();
		}
	}
}
