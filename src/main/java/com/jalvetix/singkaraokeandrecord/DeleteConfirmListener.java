/*
 * Carries out a confirmed deletion in RePlay. It releases the player, deletes audioFile, rescans
 * the recordings and brings the song database in line with whether any recordings remain. It then
 * reports the removal through AppUtils and either closes RePlay or plays the last remaining file.
 */
package com.jalvetix.singkaraokeandrecord;

import android.content.DialogInterface;
import android.view.View;

import com.jalvetix.model.SelectionState;
import com.jalvetix.utils.AppUtils;
import com.jalvetix.utils.SongDatabase;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private ReplayDeleteClickListener clickListener;
    private String fullPath;

    DeleteConfirmListener(ReplayDeleteClickListener clickListener, String fullPath) {
        this.clickListener = clickListener;
        this.fullPath = fullPath;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // Released before the file is deleted, paused first only while it plays; a null or
        // already released player throws here, which is ignored.
        try {
            if (clickListener.replay.player.isPlaying()) {
                clickListener.replay.player.pause();
            }
            clickListener.replay.player.release();
            clickListener.replay.player = null;
        }
        catch (Exception e) {
        }

        clickListener.replay.audioFile.delete();
        RePlay replay = clickListener.replay;
        // Rescanning refreshes savedFiles, which every branch below reads.
        replay.loadRecordings();

        SongDatabase db = new SongDatabase(replay);

        // The database keeps a row per song link only while recordings exist: kept or added when
        // some remain, removed when none do.
        if (replay.savedFiles.length > 0) {
            if (!db.isRecorded(replay.song.getLinkYoutube())) {
                db.insertRecord(replay.song);
            }
        }
        else {
            db.deleteRecord(replay.song.getLinkYoutube());
        }

        db.close();
        SelectionState userSong = AppUtils.findUserSong(clickListener.replay.activity, fullPath);
        if (userSong != null) {
        	AppUtils.sendUserSong(clickListener.replay.activity, userSong.getSelectedId());
        }
        
        if (replay.savedFiles.length == 0) {
            replay.finish();
        }
        else {
            // For example, deleting one of three recordings leaves two, so recordedLayout stays
            // visible and savedFiles[1] is played.
            if (replay.savedFiles.length > 1) {
                replay.recordedLayout.setVisibility(View.VISIBLE);
            }
            else {
            	replay.recordedLayout.setVisibility(View.GONE);
            }

            replay.filePath = replay.savedFiles[replay.savedFiles.length - 1].getName();
            replay.playRecording(replay.filePath);
        }
    }
}
