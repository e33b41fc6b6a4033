package com.jalvetix.singkaraokeandrecord;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Switches Artist's banner slot between the two ad networks from Facebook ad callbacks. A failed
 * Facebook load shows the Google banner and hides the Facebook one, a successful load does the
 * reverse, and clicks and impressions are ignored.
 */
final class ArtistAdListener implements AdListener {
	private Artist artist;

	ArtistAdListener(Artist artist) {
		this.artist = artist;
	}

	@Override
	public final void onError(Ad ad, AdError adError) {
		artist.googleAdView.setVisibility(View.VISIBLE);
		artist.fbAdView.setVisibility(View.GONE);
	}

	@Override
	public final void onAdLoaded(Ad ad) {
		artist.googleAdView.setVisibility(View.GONE);
		artist.fbAdView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAdClicked(Ad ad) {
	}

	@Override
	public final void onLoggingImpression(Ad ad) {
	}
}
