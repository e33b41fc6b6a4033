/*
 * When playback ends, resets RePlay's button to the play icon, matching the stopped player that
 * the play toggle will start again.
 */
package com.jalvetix.singkaraokeandrecord;

import android.media.MediaPlayer;

final class ReplayCompletionListener implements MediaPlayer.OnCompletionListener {
    private RePlay replay;

    ReplayCompletionListener(RePlay replay) {
        this.replay = replay;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        replay.playPauseImage.setImageResource(R.drawable.img_play);
    }
}
