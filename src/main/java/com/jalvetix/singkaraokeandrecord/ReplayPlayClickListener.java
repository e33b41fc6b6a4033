/*
 * Toggles RePlay's player between playing and paused on each tap and sets playPauseImage to the
 * icon of the action the next tap will take: play while paused, pause while playing.
 */
package com.jalvetix.singkaraokeandrecord;

import android.view.View;

final class ReplayPlayClickListener implements View.OnClickListener {
    private RePlay replay;

    ReplayPlayClickListener(RePlay replay) {
        this.replay = replay;
    }

    @Override
    public final void onClick(View v) {
        if (replay.player.isPlaying()) {
            replay.player.pause();
            replay.playPauseImage.setImageResource(R.drawable.img_play);
        }
        else {
            replay.player.start();
            replay.playPauseImage.setImageResource(R.drawable.img_pause);
        }
    }
}
