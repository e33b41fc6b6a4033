/*
 * Starts deleting RePlay's current recording: it resolves the file under the karaoke folder and,
 * if it exists, asks for confirmation, handing the full path to DeleteConfirmListener.
 */
package com.jalvetix.singkaraokeandrecord;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.jalvetix.utils.Constants;

import java.io.File;

final class ReplayDeleteClickListener implements View.OnClickListener {
    final RePlay replay;

    ReplayDeleteClickListener(RePlay replay) {
        this.replay = replay;
    }

    @Override
    public final void onClick(View v) {
        String fullPath = Environment.getExternalStorageDirectory() + Constants.karaokeFolder + replay.filePath;
        // Stored on replay so that DeleteConfirmListener deletes this exact file after
        // confirmation.
        replay.audioFile = new File(fullPath);

        if (replay.audioFile.exists()) {
            AlertDialog.Builder confBuilder = new AlertDialog.Builder(replay);
            // The full path travels with the confirm listener so it can later look up the matching
            // user song.
            confBuilder.setPositiveButton(R.string.xoa, new DeleteConfirmListener(this, fullPath));
            confBuilder.setNegativeButton(R.string.khong, new DeleteCancelListener(this));
            confBuilder.setMessage(R.string.xoabanghi);
            confBuilder.create().show();
        }
        else {
            Toast.makeText(replay, R.string.khongcobanghi, Toast.LENGTH_SHORT).show();
        }
    }
}
