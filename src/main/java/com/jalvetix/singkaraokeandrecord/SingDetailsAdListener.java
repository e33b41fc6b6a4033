/*
 * Switches between two ad slots on the SingDetails screen according to the outcome of a Facebook
 * Audience Network ad. When the ad loads, the given layout is shown and the Google AdView is
 * hidden; on an error the reverse happens. Clicks and impressions are ignored, and the activity
 * argument is not stored.
 */
package com.jalvetix.singkaraokeandrecord;

import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdView;

final class SingDetailsAdListener implements AdListener {

	  private AdView adView;
	  private LinearLayout layout;
	  
	  SingDetailsAdListener(SingDetails activity, AdView adView, LinearLayout layout) {
          this.adView = adView;
          this.layout = layout;
  	}
	  
	  public final void onError(Ad ad, AdError adError) {
		adView.setVisibility(View.VISIBLE);
		layout.setVisibility(View.GONE);
	  }
	  
	  public final void onAdLoaded(Ad ad) {
			adView.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
	  }
	  
	  public final void onAdClicked(Ad ad) {
			
	  }
	  
	  public final void onLoggingImpression(Ad ad) {
			
	  }
	}
