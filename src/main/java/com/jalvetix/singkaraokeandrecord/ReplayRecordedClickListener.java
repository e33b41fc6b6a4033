/*
 * Shows a chooser of RePlay's saved recordings for the current song, each labelled with the song
 * title and the time read from its file name; the choice is handled by RecordChoiceListener. With
 * no recordings, a short toast is shown instead.
 */
package com.jalvetix.singkaraokeandrecord;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

final class ReplayRecordedClickListener implements View.OnClickListener {
    final RePlay replay;

    ReplayRecordedClickListener(RePlay replay) {
        this.replay = replay;
    }

    @Override
    public final void onClick(View v) {
        replay.loadRecordings();

        if (replay.savedFiles.length > 0) {
            String[] saved = new String[replay.savedFiles.length];
            // Labels read as month-day hour:minute in the default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM-dd HH:mm");
            int i = 0;

            // The timestamp sits at one of three places in the file name, tried in turn
            for (File f : replay.savedFiles) {
                try {
                    // The first try takes 13 digits followed by a five-character tail; the second
                    // allows a four-character tail such as .aac, and the third takes a name that
                    // ends in the digits. A name that fits none is labelled with the title alone.
                    Date sinceEpoch = new Date(Long.parseLong(f.getName().substring(f.getName().length() - 18, f.getName().length() - 5)));
                    saved[i++] = replay.song.getTitle() + "\n" + sdf.format(sinceEpoch);
                }
                catch (Exception e) {
                    try {
                        Date sinceEpoch = new Date(Long.parseLong(f.getName().substring(f.getName().length() - 17, f.getName().length() - 4)));
                        saved[i++] = replay.song.getTitle() + "\n" + sdf.format(sinceEpoch);
                    }
                    catch (Exception e1) {
                        try {
                            Date sinceEpoch = new Date(Long.parseLong(f.getName().substring(f.getName().length() - 13)));
                            saved[i++] = replay.song.getTitle() + "\n" + sdf.format(sinceEpoch);
                        }
                        catch (Exception e2) {
                            saved[i++] = replay.song.getTitle();
                        }
                    }
                }
            }

            AlertDialog.Builder savedBuilder = new AlertDialog.Builder(replay);
            // Items follow savedFiles order, and RecordChoiceListener maps the chosen index back
            // into savedFiles.
            savedBuilder.setItems(saved, new RecordChoiceListener(this));
            savedBuilder.create().show();
        }
        else {
            Toast.makeText(replay, R.string.khongcobanghi, Toast.LENGTH_SHORT).show();
        }
    }
}
