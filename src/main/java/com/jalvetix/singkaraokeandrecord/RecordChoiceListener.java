/*
 * Plays the recording picked from the chooser: which indexes savedFiles as loaded just before the
 * list was shown, and that file's name becomes replay.filePath before playRecording is called.
 */
package com.jalvetix.singkaraokeandrecord;

import android.content.DialogInterface;

final class RecordChoiceListener implements DialogInterface.OnClickListener {
    private ReplayRecordedClickListener clickListener;

    RecordChoiceListener(ReplayRecordedClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        clickListener.replay.filePath = clickListener.replay.savedFiles[which].getName();
        clickListener.replay.playRecording(clickListener.replay.filePath);
    }
}
