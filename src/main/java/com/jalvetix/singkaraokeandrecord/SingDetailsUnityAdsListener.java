/*
 * Receives Unity Ads callbacks for the SingDetails screen. The ready and start events are only
 * logged at error level, the finish and error events are ignored, and the activity argument is not
 * stored.
 */
package com.jalvetix.singkaraokeandrecord;

import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

final class SingDetailsUnityAdsListener implements IUnityAdsListener {
	
	SingDetailsUnityAdsListener(SingDetails activity) {
			
	}
	
	public final void onUnityAdsReady(String placement) {
			Log.e("onUnityAdsReady","onUnityAdsReady");
	}
	
	public final void onUnityAdsStart(String placement) {
			Log.e("onUnityAdsStart","onUnityAdsStart");
	}
	
	public final void onUnityAdsFinish(String placement, UnityAds.FinishState result) {
	}
	
	public final void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
	}
}
