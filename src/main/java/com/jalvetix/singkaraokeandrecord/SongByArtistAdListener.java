/*
 * Switches the SongByArtist screen between its two ad views. A loaded Facebook Audience Network ad
 * shows fanAdView and hides adView, while an error shows adView instead. Clicks and impressions
 * are ignored.
 */
package com.jalvetix.singkaraokeandrecord;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

final class SongByArtistAdListener implements AdListener {

	  private SongByArtist activity;
	  
	  SongByArtistAdListener(SongByArtist activity) {
        this.activity = activity;
	  }
	  
	  public final void onError(Ad ad, AdError adError) {
		activity.adView.setVisibility(View.VISIBLE);
		activity.fanAdView.setVisibility(View.GONE);
	  }
	  
	  public final void onAdLoaded(Ad ad) {
			activity.adView.setVisibility(View.GONE);
			activity.fanAdView.setVisibility(View.VISIBLE);
	  }
	  
	  public final void onAdClicked(Ad ad) {
			
	  }
	  
	  public final void onLoggingImpression(Ad ad) {
			
	  }
	}
