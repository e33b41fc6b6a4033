/*
 * Shows a paged list of artists, opens the songs of the tapped artist, and runs banner and
 * interstitial ads from several ad libraries. onCreate builds the adapter over the artists list
 * and starts the first load through loadArtists. onScroll asks for the next page whenever the last
 * row comes into view, guarded by the loading and noMorePages flags. Each item tap starts
 * SongByArtist and may show one interstitial, limited by a preference flag that Main.onDestroy
 * resets.
 */
package com.jalvetix.singkaraokeandrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalvetix.adapter.ArtistAdapter;
import com.jalvetix.model.ArtistItem;
import com.jalvetix.utils.AppUtils;
import com.jalvetix.utils.Constants;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

public class Artist extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private LinearLayout backLayout, adContainer;
	private ListView artistList;
	ArtistAdapter adapter;
	/**
	 * The adapter is constructed over this list in onCreate, and onItemClick indexes it by list
	 * position.
	 */
	ArrayList<ArtistItem> artists = new ArrayList<>();
	/**
	 * onScroll requests no page while loading is true, and none at all once noMorePages is true.
	 */
	boolean loading = false, noMorePages = false;
	/**
	 * The page counter starts at 1, and onScroll increments it before each further load.
	 */
	int page = 1;
	int pageSize = 20;
	AdView googleAdView;
	com.facebook.ads.AdView fbAdView;
	private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
	private InterstitialAd fbInterstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.artist);
		backLayout = (LinearLayout) findViewById(R.id.llBack);
		artistList = (ListView) findViewById(R.id.lstArtist);
		backLayout.setOnClickListener(this);

		adContainer = (LinearLayout) findViewById(R.id.adViewContainer);
		googleAdView = (AdView) findViewById(R.id.ad);
		AdRequest adRequest = new AdRequest.Builder().build();
		googleAdView.loadAd(adRequest);

		// The Facebook banner sits in its own container next to the AdMob banner. Once it loads,
		// the listener hides the AdMob view so that only one banner shows.
		fbAdView = new com.facebook.ads.AdView(this,
				getString(R.string.banner_ad_fan), AdSize.BANNER_320_50);
		adContainer.addView(fbAdView);
		fbAdView.loadAd();
		fbAdView.setAdListener(new AdListener() {

			@Override
			public void onError(Ad ad, AdError adError) {

			}

			@Override
			public void onAdLoaded(Ad ad) {
				googleAdView.setVisibility(View.GONE);
			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		});

		// Both interstitials are preloaded here so that one can be ready for the first item tap.
		// The AdMob one reuses the banner's request.
		fbInterstitial = new InterstitialAd(this,
				getString(R.string.intr_ad_fan));
		fbInterstitial.loadAd();

		adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
		adMobInterstitial.setAdUnitId(this.getString(R.string.intr_ad_id));
		adMobInterstitial.loadAd(adRequest);

		UnityAds.initialize(this, getString(R.string.unity_ad_id),
				new ArtistUnityAdsListener(this));

		artistList.setOnItemClickListener(this);
		artistList.setOnScrollListener(this);

		adapter = new ArtistAdapter(this, artists);
		artistList.setAdapter(adapter);

		// Requests page 1 when the screen is created.
		loadArtists();
	}

	private void loadArtists() {
		// Each call creates a new ArtistLoadTask bound to this activity and executes it.
		new ArtistLoadTask(this).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llBack:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is used directly as an index into artists, the list the adapter was given.
		int artistId = artists.get(position).getArtistId();
		String artistName = artists.get(position).getArtistName();

		// SongByArtist receives the artist through the artistId and artistName extras.
		Intent intent = new Intent();
		intent.putExtra("artistId", artistId);
		intent.putExtra("artistName", artistName);
		intent.setClass(this, SongByArtist.class);
		startActivity(intent);

		// Flag 3 allows one interstitial until Main.onDestroy sets it back to false. The order is
		// Facebook if loaded, then a Unity video if ready, then AdMob. Each branch sets the flag.
		if (!AppUtils.getBooleanPref(this,
				Constants.showAdInterstitial3Key)) {
			if (fbInterstitial.isAdLoaded()) {
				fbInterstitial.show();
				AppUtils.setBooleanPref(this,
						Constants.showAdInterstitial3Key, true);
			} else if (UnityAds.isReady()) {
				UnityAds.show(this, "video");
				AppUtils.setBooleanPref(this,
						Constants.showAdInterstitial3Key, true);
			} else {
				adMobInterstitial.show();
				AppUtils.setBooleanPref(this,
						Constants.showAdInterstitial3Key, true);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Loads the next page when the list is not empty and its last row is visible. For example,
		// 20 rows with row 12 first and 8 rows visible gives 12 + 8 = 20, so page goes from 1 to
		// 2. The nonzero check stops an empty list from matching, since 0 == 0 + 0.
		if (!loading && totalItemCount != 0
				&& totalItemCount == firstVisibleItem + visibleItemCount
				&& !noMorePages) {
			page++;
			loadArtists();
		}
	}
}
