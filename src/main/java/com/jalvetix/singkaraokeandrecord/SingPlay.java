/*
 * Plays a song's YouTube video full screen and, unless in just-sing mode, records the singer to a
 * wav file in the karaoke folder at the same time. onCreate reads the song from the intent, moves
 * it to the recent list, picks the output name with a headset flag and starts the recorder.
 * onInitializationSuccess cues the video, with state and playback listeners that receive this
 * activity. On back, finishRecording stops the recorder, measures the take against the video,
 * stores the delay under the file name and updates the song's recorded row. navigateBack then
 * sends the take length and video length either back to SingDetails as a result or to a new
 * SingDetails, so finishRecording must run first.
 */
package com.jalvetix.singkaraokeandrecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.jalvetix.model.SongItem;
import com.jalvetix.utils.AppUtils;
import com.jalvetix.utils.Constants;
import com.jalvetix.utils.SongDatabase;

import java.io.File;

public class SingPlay extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private YouTubePlayerView youTubeView;
    private YouTubePlayer youTubePlayer;
    private int songId;
    SongItem song;
    AudioRecorder recorder;
    private File[] recordings;
    private MediaPlayer recordedPlayer;
    private SharedPreferences prefs;
    private String outputName;
    /**
     * Static, so it holds the mode of the latest SingPlay created; each onCreate sets it from the
     * intent, and it is false when the extra is missing.
     */
    public static boolean justSing = true;

    /**
     * True when SingDetails started this activity for a result, so navigateBack returns the
     * lengths instead of starting a new screen.
     */
    private boolean returnResult = false;

    /**
     * The take's length in record mode, or the video position in just-sing mode; sent as the
     * record length for scoring.
     */
    private int currentPosition = 0;
    private int durationMs = 0;
    private long startTime = 0;
    /**
     * The take's length minus the video position at the end, in milliseconds.
     */
    private int delayMs = 0;

    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        activity = this;

        justSing = getIntent().getBooleanExtra(Constants.justSingKey, false);
        returnResult = getIntent().getBooleanExtra(Constants.fromDetailsKey, false);

        song = new SongItem();
        songId = getIntent().getIntExtra(Constants.songIdKey, 0);
        String songTitle = getIntent().getStringExtra(Constants.songTitleKey);
        String songArtist = getIntent().getStringExtra(Constants.songArtistKey);
        String songTag = getIntent().getStringExtra(Constants.songYoutubeIdKey);

        song.setSongId(songId);
        song.setTitle(songTitle);
        song.setArtist(songArtist);
        song.setLinkYoutube(songTag);

        setContentView(R.layout.singplay);
        prefs = getSharedPreferences("delay", Context.MODE_PRIVATE);

        File folder = new File(Environment.getExternalStorageDirectory() + Constants.karaokeFolder);
        folder.mkdirs();

        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        String keyYoutube = "YOUR_YOUTUBE_API_KEY";
        youTubeView.initialize(keyYoutube, this);

        //to store song list
        SongDatabase db = new SongDatabase(this);
        // Any recent row for this link is deleted before the insert, so the song appears once in
        // recent.
        String selectQuery = "select * from recent where LinkYoutube like ?";
        Cursor cursor = db.database.rawQuery(selectQuery, new String[]{String.valueOf(song.getLinkYoutube())});
        boolean rowExists;
        if (cursor != null && cursor.getCount() > 0) {
            // row exists
            rowExists = true;
        } else {
            // row not found
            rowExists = false;
        }
        if (rowExists) {
            db.deleteRecent(song.getLinkYoutube());
        }
        db.insertRecent(song);
        cursor.close();
        db.close();

        if (youTubePlayer != null) {
            youTubePlayer.pause();
            youTubePlayer.seekToMillis(0);
        }

        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (am.isWiredHeadsetOn() || am.isBluetoothA2dpOn()) {
            // The name is tag + current milliseconds + a flag digit + ".wav", where the digit is 1
            // while a wired headset or Bluetooth A2DP output is on and 0 otherwise; RePlay reads
            // the flag and the 13-digit stamp back from these positions.
            outputName = song.getLinkYoutube() + System.currentTimeMillis() + "1.wav";
        } else {
            outputName = song.getLinkYoutube() + System.currentTimeMillis() + "0.wav";
        }

        if (!justSing) {
            // Recording starts in onCreate, before the video is cued and played, which is why
            // finishRecording measures a delay.
            recorder = AudioRecorder.getInstance(true);
            String path = Environment.getExternalStorageDirectory() + Constants.karaokeFolder + outputName;
            recorder.setOutputFile(path);
            recorder.start();
        }

        AppUtils.reportSongPlay(activity, song);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its earlier setup, so the listeners and the video are only set
        // on a fresh one.
        if (!wasRestored) {
            youTubePlayer = player;

            //set the player style
            youTubePlayer.addFullscreenControlFlag(8);
            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);

            //set the player state change listener
            youTubePlayer.setPlayerStateChangeListener(new SingPlayStateListener(this, youTubePlayer));

            youTubePlayer.setPlaybackEventListener(new SingPlayPlaybackListener(this));

            //cue the song's video
            youTubePlayer.cueVideo(song.getLinkYoutube());
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // recorder is null in just-sing mode and after finishRecording, and youTubePlayer is null
        // if initialisation did not succeed; the empty catches absorb the resulting exceptions.
        try {
            recorder.release();
        } catch (Exception e) {
        }

        try {
            youTubePlayer.release();
        } catch (Exception e) {
        }

        // The take's player, made only to read its length.
        if (recordedPlayer != null) {
            recordedPlayer.release();
        }
    }

    final void finishRecording() {
        // stop recording
        if (justSing) {
            if (youTubePlayer != null) {
                durationMs = youTubePlayer.getDurationMillis();
                currentPosition = youTubePlayer.getCurrentTimeMillis();
            }
        } else {
            try {
                recorder.stop();
                recorder.release();
                // With the field null, the release in onDestroy ends in its catch instead of
                // reaching this recorder again.
                recorder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (recordedPlayer != null) {
                    recordedPlayer.release();
                }
                // The finished file is opened only to read its duration.
                recordedPlayer = MediaPlayer.create(this, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + Constants.karaokeFolder + outputName)));

                // Example: a 65000 ms take while the video stands at 60000 ms gives a delay of
                // 5000, stored under the file name in the "delay" preferences that RePlay reads by
                // the same name.
                int delay = recordedPlayer.getDuration() - youTubePlayer.getCurrentTimeMillis();
                delayMs = delay;
                currentPosition = recordedPlayer.getDuration();
                durationMs = youTubePlayer.getDurationMillis();
                prefs.edit().putInt(outputName, delay).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The folder is listed again after the stop so that the song's recorded row follows
            // the takes now present: it is inserted when any take matches and the row is missing,
            // and deleted when none match.
            recordings = new File(Environment.getExternalStorageDirectory() + Constants.karaokeFolder).listFiles(new SingPlayFileFilter(this));

            // Update the state of isRecorded
            SongDatabase db = new SongDatabase(this);
            if (recordings != null && recordings.length > 0) {
                boolean isRecorded = db.isRecorded(song.getLinkYoutube());
                if (!isRecorded) {
                    db.insertRecord(song);
                }
            } else {
                db.deleteRecord(song.getLinkYoutube());
            }
            db.close();
        }
    }

    final void navigateBack() {
        // A SingPlay launched without the fromDetails flag starts SingDetails with fromSingPlay,
        // so that screen shows the score in its onCreate.
        if (!returnResult) {
            Intent intent = new Intent(this, SingDetails.class);
            intent.putExtra(Constants.songIdKey, song.getSongId());
            intent.putExtra(Constants.songArtistKey, song.getArtist());
            intent.putExtra(Constants.songTitleKey, song.getTitle());
            intent.putExtra(Constants.songYoutubeIdKey, song.getLinkYoutube());
            intent.putExtra(Constants.fromSingPlayKey, true);
            intent.putExtra(Constants.recordLengthKey, currentPosition);
            intent.putExtra(Constants.youtubeLengthKey, durationMs);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra(Constants.recordLengthKey, currentPosition);
            intent.putExtra(Constants.youtubeLengthKey, durationMs);
            setResult(RESULT_OK, intent);
        }
        // finish runs in both branches; the result set above reaches SingDetails only once this
        // activity has finished.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Stopping the recorder first fixes the lengths that navigateBack passes on.
        finishRecording();
        navigateBack();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
