/*
 * Plays back one saved karaoke take and offers actions on it: like, save a copy, share, delete and
 * switch takes. onCreate reads the song title, YouTube tag, artist and take file name from the
 * launching intent. It builds a SongItem for the favorite lookup and the preview image, starts the
 * banner and interstitial ad loads, lists takes in the karaoke folder, and then prepares the given
 * take through playRecording. playRecording releases any earlier player before it prepares a new
 * one, so it can be called again for another take. The helper listener objects receive the
 * activity itself and can reach its package-visible fields, such as player, song and savedFiles.
 */
package com.jalvetix.singkaraokeandrecord;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalvetix.model.SongItem;
import com.jalvetix.utils.AppUtils;
import com.jalvetix.utils.Constants;
import com.jalvetix.utils.SongDatabase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RePlay extends Activity implements View.OnClickListener {

    /**
     * Takes in the karaoke folder that RecordingFileFilter accepts; loadRecordings fills it, and
     * it is null until then.
     */
    File[] savedFiles;

    /**
     * Name of the take relative to the karaoke folder, as passed in the intent; the save action
     * also uses it as the copy's source.
     */
    String filePath;
    LinearLayout recordedLayout;
    private TextView titleText;
    private LinearLayout backButton;
    private LinearLayout likeButton;
    private ImageView likeImage;
    MediaPlayer player;
    private LinearLayout deleteButton;
    private LinearLayout shareButton;
    private LinearLayout saveButton;
    ImageView playPauseImage;
    private ImageView songImage;
    /**
     * Absolute path of the take last given to playRecording; it is set before the data source
     * opens, so the share action sends the take on screen.
     */
    private String sharePath;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private InterstitialAd fbInterstitialAd;
    private SharedPreferences prefs;
    File audioFile;
    private LinearLayout adContainer;
    AdView adView;
    com.facebook.ads.AdView fbAdView;
    Activity activity;
    private String recordTitle;
    private String recordTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.replay);
        activity = this;
        // recordTitle and recordTag are kept in fields because the save and share actions build
        // the copy's name and the upload from them.
        recordTitle = getIntent().getStringExtra(Constants.songTitleKey);
        recordTag = getIntent().getStringExtra(Constants.songYoutubeIdKey);
        String recordArtist = getIntent().getStringExtra(Constants.songArtistKey);
        filePath = getIntent().getStringExtra(Constants.fileNameKey);

        backButton = (LinearLayout) findViewById(R.id.llBack);
        likeButton = (LinearLayout) findViewById(R.id.llLike);
        likeImage = (ImageView) findViewById(R.id.imgLike);
        backButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.txtTitle);
        deleteButton = (LinearLayout) findViewById(R.id.llDel);
        shareButton = (LinearLayout) findViewById(R.id.llShare);
        saveButton = (LinearLayout) findViewById(R.id.llSave);
        recordedLayout = (LinearLayout) findViewById(R.id.llRecorded);
        playPauseImage = (ImageView) findViewById(R.id.imgPlayPause);
        songImage = (ImageView) findViewById(R.id.imgSong);

        // This SongItem only carries the intent's data; its YouTube link is the key for favorites,
        // and buildPreviewUrl derives the preview image URL from the tag.
        song = new SongItem();
        song.setTitle(recordTitle);
        song.setArtist(recordArtist);
        song.setLinkYoutube(recordTag);
        song.buildPreviewUrl(recordTag);
        String songImageUrl = song.getPreviewUrl();
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        imageLoader.displayImage(songImageUrl, new ImageViewAware(songImage, false));

        adContainer = (LinearLayout) findViewById(R.id.adViewContainer);
        adView = (AdView) findViewById(R.id.ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The Facebook banner goes into the same container as the Google banner loaded above;
        // ReplayAdListener receives the activity.
        fbAdView = new com.facebook.ads.AdView(this, getString(R.string.banner_ad_fan), AdSize.BANNER_320_50);
        adContainer.addView(fbAdView);
        fbAdView.loadAd();
        fbAdView.setAdListener(new ReplayAdListener(this));

        playPauseImage.setOnClickListener(new ReplayPlayClickListener(this));

        // The Google interstitial reuses the banner's AdRequest.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.intr_ad_id));
        interstitialAd.loadAd(adRequest);
        fbInterstitialAd = new InterstitialAd(this, getString(R.string.intr_ad_fan));
        fbInterstitialAd.loadAd();

        // The like icon starts from the database state for this song's YouTube link, and the
        // database is closed right after that one lookup.
        SongDatabase db = new SongDatabase(this);
        boolean isFavorite = db.isFavorite(song.getLinkYoutube());
        db.close();
        if (isFavorite) {
            likeImage.setImageResource(R.drawable.btn_liked);
        } else {
            likeImage.setImageResource(R.drawable.btn_like);
        }

        loadRecordings();
        // The switch-take row appears only when more than one take exists, because with a single
        // take there is nothing else to pick.
        if (savedFiles.length > 1) {
            recordedLayout.setVisibility(View.VISIBLE);
        } else {
            recordedLayout.setVisibility(View.GONE);
        }
        // Prepares, but does not start, the take named by the intent.
        playRecording(filePath);
        deleteButton.setOnClickListener(new ReplayDeleteClickListener(this));
        recordedLayout.setOnClickListener(new ReplayRecordedClickListener(this));
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.llLike:
                // Toggles the favorite: the current state is read from the database, not from the
                // icon, then flipped, and the icon is set to match.
                SongDatabase db = new SongDatabase(this);
                boolean isFavorite = db.isFavorite(song.getLinkYoutube());
                if (isFavorite) {
                    db.deleteFavorite(song.getLinkYoutube());
                    likeImage.setImageResource(R.drawable.btn_like);
                } else {
                    db.insertFavorite(song);
                    likeImage.setImageResource(R.drawable.btn_liked);
                }
                db.close();
                break;
            case R.id.llSave:
                try {
                    // The source is the take in the karaoke folder, and the copy goes to its song
                    // folder; any exception from the copy lands in the catch and shows the error
                    // toast.
                    File source = new File(Environment.getExternalStorageDirectory() + Constants.karaokeFolder + filePath);
                    // Slashes are removed from the title so it cannot add path segments to the
                    // copy's name, which is title_tag.wav in the song folder; underscores too, so
                    // that the first one in the name ends the title.
                    File destination = new File(Environment.getExternalStorageDirectory() + Constants.karaokeFolder + Constants.songFolder + recordTitle.replace("/", "").replace("_", "") + "_" + recordTag + ".wav");
                    AppUtils.copyFile(source, destination);
                    Toast.makeText(this, R.string.save_success, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(this, R.string.err_save, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                break;
            case R.id.llShare:
                // Uploads the file at sharePath, which is the take last prepared by playRecording.
                AppUtils.uploadSong(activity, recordTag, recordTitle, sharePath);
                break;
            default:
                break;
        }
    }

    final void loadRecordings() {
        // listFiles returns only the entries that the filter accepts.
        savedFiles = new File(Environment.getExternalStorageDirectory() + Constants.karaokeFolder).listFiles(new RecordingFileFilter(this));
    }

    final void playRecording(String path) {
        // The button shows the play image because a freshly prepared take is not playing yet.
        playPauseImage.setImageResource(R.drawable.img_play);

        // Releasing the previous take's player first lets this method be called again to switch
        // takes without leaving the old MediaPlayer allocated.
        if (player != null) {
            player.release();
        }

        // SingPlay names a take as tag + milliseconds + a flag digit + ".wav", so the last five
        // characters are the flag and the extension, e.g. "1.wav". A leading 1 marks a take made
        // while a wired headset or Bluetooth A2DP output was on.
        String tempEndsWith = path.substring(path.length() - 5);

        boolean isUsingHeadphones = false;
        if (tempEndsWith.startsWith("1")) {
            isUsingHeadphones = true;
        }

        // Delay in milliseconds that SingPlay stored under the take's file name in the "delay"
        // preferences; it is 0 when none was stored.
        prefs = getSharedPreferences("delay", Context.MODE_PRIVATE);
        int delay = prefs.getInt(path, 0);
        SimpleDateFormat sdf = new SimpleDateFormat("MMM-dd HH:mm");
        try {
            // First layout: the 13 characters before the flag digit and ".wav" are the recording
            // time in milliseconds, shown under the title as a month-day hour-minute label.
            String stamp = path.substring(path.length() - 18, path.length() - 5);
            Date d = new Date(Long.parseLong(stamp));
            titleText.setText(song.getTitle() + "\n" + sdf.format(d));
            player = new MediaPlayer();
            sharePath = Environment.getExternalStorageDirectory() + Constants.karaokeFolder + path;
            player.setDataSource(sharePath);
            player.prepare();
        } catch (Exception e) {
            // A player made by the first try is released before the second makes its own.
            if (player != null) {
                player.release();
            }
            try {
                // Fallback layout for names with no flag digit: the 13 characters right before
                // ".wav". If this also fails, the activity closes.
                String stamp = path.substring(path.length() - 17, path.length() - 4);
                Date d = new Date(Long.parseLong(stamp));
                titleText.setText(song.getTitle() + "\n" + sdf.format(d));
                player = new MediaPlayer();
                sharePath = Environment.getExternalStorageDirectory() + Constants.karaokeFolder + path;
                player.setDataSource(sharePath);
                player.prepare();
            } catch (Exception e1) {
                e.printStackTrace();
                // The return skips attaching the completion listener when no take could be
                // prepared.
                finish();
                return;
            }
        }
        // Each take's player gets the listener that resets the button at its end.
        player.setOnCompletionListener(new ReplayCompletionListener(this));

    }

    /**
     * Built in onCreate from the intent; playRecording reads its title for the label.
     */
    SongItem song;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // player stays null when both tries in playRecording failed before creating one, for
        // example on a name shorter than 17 characters.
        if (player != null) {
            player.release();
        }
    }

}
