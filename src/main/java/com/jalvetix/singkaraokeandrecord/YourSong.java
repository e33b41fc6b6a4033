/*
 * Plays back one saved recording, whose path and name arrive in the launching Intent, and offers
 * back, set-as-ringtone, share and delete actions from four clickable layouts. The MediaPlayer is
 * prepared synchronously and started in onCreate. onPrepared attaches a MediaController through
 * YourSongMediaController and posts YourSongShowRunnable, and a touch on the screen shows the
 * controller. onDestroy stops and releases the player. Deleting goes through a confirmation dialog
 * whose answers are handled by YourSongDeleteListener and YourSongDismissListener.
 */
package com.jalvetix.singkaraokeandrecord;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalvetix.utils.AppUtils;
import com.jalvetix.utils.Constants;

import java.io.File;

public class YourSong extends AppCompatActivity implements MediaPlayer.OnPreparedListener, View.OnClickListener  {
	/**
	 * Full path of the recording; it is used as the player source, to pick the MediaStore content
	 * URI for the ringtone, and for sharing.
	 */
	String path;
    /**
     * videoId holds the value passed under songYoutubeIdKey and is handed to AppUtils.uploadSong;
     * shareTitle starts as the file name.
     */
    private String title, videoId, shareTitle;

    private LinearLayout backLayout, ringtoneLayout, shareLayout, deleteLayout;
    private TextView titleView;

    MediaPlayer mediaPlayer;
    MediaController mediaController;
    /**
     * Context used for the toasts and for AppUtils.uploadSong.
     */
    Activity activity;
    private Handler handler = new Handler();
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yoursong);

        activity = this;
        Intent intent = getIntent();
        path = intent.getStringExtra(Constants.filePathKey);
        title = intent.getStringExtra(Constants.fileNameKey);

        //initialize layout
        backLayout = (LinearLayout) findViewById(R.id.llBack);
        ringtoneLayout = (LinearLayout) findViewById(R.id.llSetRingtone);
        shareLayout = (LinearLayout) findViewById(R.id.llShare);
        deleteLayout = (LinearLayout) findViewById(R.id.llDel);

        titleView = (TextView) findViewById(R.id.txtTitle);
        mediaController = new MediaController(this);

        backLayout.setOnClickListener(this);
        ringtoneLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        titleView.setText(title);
        videoId = intent.getStringExtra(Constants.songYoutubeIdKey);
        shareTitle = title;

        // playing record
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnPreparedListener(this);
        }
        catch(Exception e) {
            // The half-made player is let go, so the screen holds none.
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            Toast.makeText(activity, getString(R.string.khongcobanghi), Toast.LENGTH_SHORT).show();
        }

        // AdMob
        AdRequest adRequest = new AdRequest.Builder().build();
        adView = (AdView)this.findViewById(R.id.ad);
        adView.loadAd(adRequest);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.llSetRingtone:
                // Copies the recording into the app's ringtone folder and builds a MediaStore row
                // flagged only as a ringtone, with its DATA column on that copy. It inserts the
                // row into the audio table for the volume that holds path and makes the returned
                // URI the default ringtone. Any exception, such as a refused write to system
                // settings, shows the error toast instead of the success one.
                try{
                    String finalpath = Environment.getExternalStorageDirectory() + Constants.karaokeFolder + Constants.ringtoneFolder;
                    AppUtils.copyFile(new File(path), new File(finalpath + "ringtone"));
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, finalpath + "ringtone");
                    values.put(MediaStore.MediaColumns.TITLE, title);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
                    Uri newUri = this.getContentResolver().insert(uri, values);
                    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
                    Toast.makeText(activity, getString(R.string.set_ringtone_done), Toast.LENGTH_SHORT).show();
                }
                catch(Exception e)
                {
                    Toast.makeText(activity, getString(R.string.err_set_ringtone), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            case R.id.llShare:
            	// Shares the file at path, passing the videoId and shareTitle values set in
            	// onCreate.
            	AppUtils.uploadSong(activity, videoId, shareTitle, path);
                break;
            // Nothing is deleted here; the positive button hands this activity to
            // YourSongDeleteListener, and the negative one to YourSongDismissListener.
            case R.id.llDel:
                AlertDialog.Builder confBuilder = new AlertDialog.Builder(this);
                confBuilder.setTitle(getString(R.string.delete));
                confBuilder.setIcon(android.R.drawable.ic_dialog_alert).setMessage(getString(R.string.alert_delete_this_record)).setCancelable(true)
                        .setPositiveButton(getString(R.string.ok), new YourSongDeleteListener(this))
                        .setNegativeButton(getString(R.string.khong), new YourSongDismissListener(this));
                confBuilder.create().show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Skipped when the player was never created or could not open the recording; the
        // controller is hidden before the player is stopped and released.
        if (mediaPlayer != null) {
            mediaController.hide();
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Shows the controller only once a player exists; returning false leaves the event
    	// unconsumed.
    	if(mediaPlayer != null) {
	        mediaController.show();
    	}
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        YourSongMediaController mediaControl = new YourSongMediaController(this);
        mediaController.setMediaPlayer(mediaControl);
        mediaController.setAnchorView(findViewById(R.id.main_audio_view));
        handler.post(new YourSongShowRunnable(this));
    }
}
