/*
 * Chooses which banner RePlay shows from Facebook ad callbacks. On error the Google adView is
 * shown and fbAdView hidden, a successful load shows the Facebook banner in its place, and clicks
 * and impressions are ignored.
 */
package com.jalvetix.singkaraokeandrecord;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

final class ReplayAdListener implements AdListener {
	private RePlay replay;

	ReplayAdListener(RePlay replay) {
		this.replay = replay;
	}

	@Override
	public final void onError(Ad ad, AdError adError) {
		replay.adView.setVisibility(View.VISIBLE);
		replay.fbAdView.setVisibility(View.GONE);
	}

	@Override
	public final void onAdLoaded(Ad ad) {
		replay.adView.setVisibility(View.GONE);
		replay.fbAdView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAdClicked(Ad ad) {
	}

	@Override
	public final void onLoggingImpression(Ad ad) {
	}
}
