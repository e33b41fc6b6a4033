/*
 * Shows one song's details and launches singing it. startSinging starts SingPlay with request code
 * 1 and the fromDetails flag, so SingPlay hands back the take length and the video length;
 * onActivityResult turns them into a random score dialog through showScore. When SingPlay starts
 * this activity itself with the fromSingPlay flag, onCreate shows the score at once.
 * loadRecordings fills the recordings array, which sets the your-record button's visibility and
 * the dated list in the dialog. The like button toggles the favorite row keyed by the YouTube
 * link. Opening the recordings list shows at most one interstitial, from one of three ad networks,
 * while a stored flag stays unset.
 */
package com.jalvetix.singkaraokeandrecord;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.jalvetix.model.SongItem;
import com.jalvetix.utils.AppUtils;
import com.jalvetix.utils.Constants;
import com.jalvetix.utils.SongDatabase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class SingDetails extends ActionBarActivity implements View.OnClickListener {

    /**
     * The intent's song id, 0 when missing; it is passed on to SingPlay through the SongItem.
     */
    private int songId;
    SongItem song;
    private TextView titleText;
    private LinearLayout backButton, justSingButton, singAndRecordButton, yourRecordButton;
    /**
     * Takes that SingDetailsFileFilter accepts; refreshed on every resume, on each result from
     * SingPlay and before the list dialog opens.
     */
    File[] recordings;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private InterstitialAd fbInterstitialAd;
    private LinearLayout likeButton;
    private ImageView songImage;
    private AdView adView;
    private ImageView likeImage;
    /**
     * The activity itself, kept for the image loader setup, the score Dialog and the intent in
     * startSinging.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.singdetails);
        context = this;

        song = new SongItem();
        songId = getIntent().getIntExtra(Constants.songIdKey, 0);
        String songTitle = getIntent().getStringExtra(Constants.songTitleKey);
        String songTag = getIntent().getStringExtra(Constants.songYoutubeIdKey);
        String songArtist = getIntent().getStringExtra(Constants.songArtistKey);
        boolean fromSingPlayActivity = getIntent().getBooleanExtra(Constants.fromSingPlayKey, false);
        int recordLength = 0;
        int youtubeLength = 0;
        // Only a SingPlay that started this activity directly sets this flag, together with the
        // lengths showScore needs; a launch from elsewhere skips the score.
        if (fromSingPlayActivity) {
            recordLength = getIntent().getIntExtra(Constants.recordLengthKey, 0);
            youtubeLength = getIntent().getIntExtra(Constants.youtubeLengthKey, 0);
            showScore(recordLength, youtubeLength);
        }

        song.setSongId(songId);
        song.setTitle(songTitle);
        song.setArtist(songArtist);
        song.setLinkYoutube(songTag);
        song.buildPreviewUrl(songTag);

        backButton = (LinearLayout) findViewById(R.id.llBack);
        titleText = (TextView) findViewById(R.id.txtTitle);
        likeButton = (LinearLayout) findViewById(R.id.llLike);
        justSingButton = (LinearLayout) findViewById(R.id.llJustSing);
        singAndRecordButton = (LinearLayout) findViewById(R.id.llSingAndRecord);
        yourRecordButton = (LinearLayout) findViewById(R.id.llYourRecord);
        songImage = (ImageView) findViewById(R.id.imgSong);
        likeImage = (ImageView) findViewById(R.id.imgLike);

        justSingButton.setOnClickListener(this);
        singAndRecordButton.setOnClickListener(this);
        yourRecordButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);

        titleText.setText(song.getTitle());

        String songImageUrl = song.getPreviewUrl();
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // Preview images are cached in memory and on disk and drawn with rounded corners of radius
        // 10.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .cacheOnDisk(true)
                .build();
        imageLoader.displayImage(songImageUrl, new ImageViewAware(songImage, false), options);

        // Sets the like icon from the stored favorite state for this YouTube link.
        SongDatabase db = new SongDatabase(this);
        boolean isFavorite = db.isFavorite(song.getLinkYoutube());
        if (isFavorite) {
            likeImage.setImageResource(R.drawable.btn_liked);
        } else {
            likeImage.setImageResource(R.drawable.btn_like);
        }

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adViewContainer);

        // The Facebook banner goes into the container first; SingDetailsAdListener receives the
        // Google banner and the container.
        adView = new AdView(this, getString(R.string.banner_ad_fan), AdSize.BANNER_320_50);
        adContainer.addView(adView);
        adView.loadAd();
        com.google.android.gms.ads.AdView googleAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        googleAdView.loadAd(adRequest);
        adView.setAdListener(new SingDetailsAdListener(this, googleAdView, adContainer));

        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.intr_ad_id));
        // The Google interstitial reuses the banner's AdRequest. Both interstitials load now so
        // that one can be ready when the recordings list is opened.
        interstitialAd.loadAd(adRequest);
        fbInterstitialAd = new InterstitialAd(this, getString(R.string.intr_ad_fan));
        fbInterstitialAd.loadAd();

        // Unity Ads is initialised here so that a video can be the second choice in the
        // interstitial order below.
        UnityAds.initialize(this, getString(R.string.unity_ad_id), new SingDetailsUnityAdsListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Destroys the Facebook banner.
        adView.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.llJustSing:
                // true starts SingPlay in just-sing mode; false, as in the sing-and-record case,
                // records the voice too.
                startSinging(true);
                break;
            case R.id.llLike:
                // Reads the current state from the database and flips it, then sets the icon to
                // match.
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
            case R.id.llSingAndRecord:
                startSinging(false);
                break;
            case R.id.llYourRecord:
                // Reloaded so that the list matches the folder now, not as it was at the last
                // resume.
                loadRecordings();
                if (recordings.length > 0) {
                    // One label per file, in the same order as recordings, so that a chosen row
                    // index matches its file.
                    String[] titles = new String[recordings.length];
                    SimpleDateFormat sdf = new SimpleDateFormat("MMM-dd HH:mm");
                    int i = 0;
                    // Three name layouts are tried, each with a 13-digit millisecond stamp. For
                    // "abc" + 13 digits + "1.wav" (21 characters), the first layout takes
                    // characters 3 to 15; the second reads the 13 characters before ".wav"; the
                    // third reads the last 13 characters. i grows by one in every branch, so no
                    // slot is skipped.
                    for (File file : recordings) {

                        try {
                            String stamp = file.getName().substring(file.getName().length() - 18, file.getName().length() - 5);
                            Date d = new Date(Long.parseLong(stamp));
                            titles[i] = song.getTitle() + "\n" + sdf.format(d);
                            i++;
                        } catch (Exception e) {
                            try {
                                String stamp = file.getName().substring(file.getName().length() - 17, file.getName().length() - 4);
                                Date d = new Date(Long.parseLong(stamp));
                                titles[i] = song.getTitle() + "\n" + sdf.format(d);
                                i++;
                            } catch (Exception e1) {
                                try {
                                    String stamp = file.getName().substring(file.getName().length() - 13);
                                    Date d = new Date(Long.parseLong(stamp));
                                    titles[i] = song.getTitle() + "\n" + sdf.format(d);
                                    i++;
                                } catch (Exception e2) {
                                    // No stamp: the title alone keeps the labels on their files.
                                    titles[i] = song.getTitle();
                                    i++;
                                }
                            }
                        }

                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setItems(titles, new SingDetailsReplayClickListener(this));
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    // Shown when the filter finds no take for this song.
                    Toast.makeText(this, R.string.khongcobanghi, Toast.LENGTH_SHORT).show();
                }
                // Runs whether or not the list opened. An interstitial is shown only while the
                // stored flag is false: the Facebook one if it is loaded, else a Unity video if
                // one is ready, else the Google one if it is loaded. The flag is set only after a
                // show, so a later tap tries again when none was ready.
                if (!AppUtils.getBooleanPref(this, Constants.showAdInterstitial2Key)) {
                    if (fbInterstitialAd.isAdLoaded()) {
                        fbInterstitialAd.show();
                        AppUtils.setBooleanPref(this, Constants.showAdInterstitial2Key, true);
                    } else if (UnityAds.isReady()) {
                        UnityAds.show(this, "video");
                        AppUtils.setBooleanPref(this, Constants.showAdInterstitial2Key, true);
                    } else {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            AppUtils.setBooleanPref(this, Constants.showAdInterstitial2Key, true);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void startSinging(boolean justSing) {
        // The fromDetails extra makes SingPlay call setResult instead of starting a new
        // SingDetails, so its lengths come back to onActivityResult under request code 1.
        Intent intent = new Intent();
        intent.setClass(context, SingPlay.class);
        intent.putExtra(Constants.songIdKey, song.getSongId());
        intent.putExtra(Constants.songArtistKey, song.getArtist());
        intent.putExtra(Constants.songTitleKey, song.getTitle());
        intent.putExtra(Constants.songYoutubeIdKey, song.getLinkYoutube());
        intent.putExtra(Constants.fromDetailsKey, true);
        // The just-sing extra is only added when true; SingPlay reads it with false as the
        // default, so its absence means record.
        if (justSing) {
            intent.putExtra(Constants.justSingKey, true);
        }
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        int recordLength, youtubeLength;
        // 1 is the request code that startSinging uses.
        if (requestCode == 1) {
            // data is null when SingPlay finished without setting a result.
            if (data != null) {
                // A take may have been added, so the button's visibility is recomputed here too.
                loadRecordings();
                if (recordings != null && recordings.length > 0) {
                    yourRecordButton.setVisibility(View.VISIBLE);
                } else {
                    yourRecordButton.setVisibility(View.GONE);
                }
                try {
                    // Missing keys give 0; a missing extras bundle throws, the catch takes it, and
                    // no score is shown.
                    recordLength = data.getExtras().getInt(Constants.recordLengthKey, 0);
                    youtubeLength = data.getExtras().getInt(Constants.youtubeLengthKey, 0);
                    showScore(recordLength, youtubeLength);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showScore(int recordLength, int youtubeLength) {


        try {
            // The share of the video that the take lasted, in whole percent; a take of 150000 ms
            // against a 200000 ms video gives 75. A youtubeLength of 0 throws ArithmeticException,
            // the catch absorbs it, and no dialog appears.
            int percent = recordLength * 100 / youtubeLength;

            int score = 0;
            String suggestion = "";
            String[] chamdiem_des_1 = getResources().getStringArray(R.array.chamdiem_des_1);
            String[] chamdiem_des_2 = getResources().getStringArray(R.array.chamdiem_des_2);
            String[] chamdiem_des_3 = getResources().getStringArray(R.array.chamdiem_des_3);
            String[] chamdiem_des_4 = getResources().getStringArray(R.array.chamdiem_des_4);
            // 50 to 89 percent draws a score from 60 to 99, 90 percent or more draws one from 80
            // to 99, and under 50 leaves the score at 0.
            if (percent >= 50 && percent < 90) {
                score = new Random().nextInt(40) + 60;
            } else if (percent >= 90) {
                score = new Random().nextInt(20) + 80;
            }

            // Each band picks a random line from one array: 50–64, 65–74, 75–89, and 90 or more. A
            // drawn score is at least 60, so the lowest band only gets 60 to 64; a score of 0
            // falls to the else and uses the hat_ngan string.
            if (score >= 50 && score < 65) {
                suggestion = chamdiem_des_4[new Random().nextInt(chamdiem_des_4.length)];
            } else if (score >= 65 && score < 75) {
                suggestion = chamdiem_des_3[new Random().nextInt(chamdiem_des_3.length)];
            } else if (score >= 75 && score < 90) {
                suggestion = chamdiem_des_2[new Random().nextInt(chamdiem_des_2.length)];
            } else if (score >= 90) {
                suggestion = chamdiem_des_1[new Random().nextInt(chamdiem_des_1.length)];
            } else {
                suggestion = getString(R.string.hat_ngan);
            }


            Dialog dialog = new Dialog(context);
            ScoreDialog scoreDialog = new ScoreDialog();
            scoreDialog.show(this, dialog, score, suggestion);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadRecordings() {
        // The array is null if the folder cannot be listed, which the checks in onResume and
        // onActivityResult allow for.
        recordings = new File(Environment.getExternalStorageDirectory() + Constants.karaokeFolder).listFiles(new SingDetailsFileFilter(this));
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, so the button follows takes added or removed while
        // another screen was open.
        loadRecordings();
        if (recordings != null && recordings.length > 0) {
            yourRecordButton.setVisibility(View.VISIBLE);
        } else {
            yourRecordButton.setVisibility(View.GONE);
        }
        super.onResume();
    }

}
