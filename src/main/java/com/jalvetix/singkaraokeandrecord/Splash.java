/*
 * Runs the splash screen: it makes sure the app holds storage and microphone permissions and then
 * starts SplashLoadTask, while also loading banner and interstitial ads. On API 23 and above the
 * permissions are requested one at a time. Each answer arrives in onRequestPermissionsResult,
 * which asks for the next missing one or shows the permission button once the user refuses and no
 * rationale can be shown. onResume rechecks once when pendingPermissionCheck has been set. The
 * back key shows an interstitial and an exit dialog instead of leaving.
 */
package com.jalvetix.singkaraokeandrecord;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalvetix.utils.AppUtils;

public class Splash extends Activity {
	Button retryButton;
	Button permissionButton;
    AdView adView;
	com.facebook.ads.AdView fanAdView;
	private com.google.android.gms.ads.InterstitialAd interstitialAd;
	private InterstitialAd fanInterstitialAd;
    private LinearLayout adContainer;
    private int permissionRequestCode = 1;
    /**
     * Checked in this order by checkPermissions, which stops at the first one not yet granted.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * When set, the next onResume clears it and runs the permission check once more.
     */
    boolean pendingPermissionCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);      
        
        retryButton = (Button) findViewById(R.id.btnRetry);
        permissionButton = (Button) findViewById(R.id.btnAcceptPermissiion);
        
        retryButton.setOnClickListener(new SplashStartClickListener(this));
        permissionButton.setOnClickListener(new SplashSettingsClickListener(this));
        
        // Runtime permissions exist only above LOLLIPOP_MR1; older versions hold them from install
        // and go straight to loading.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
        	if(checkPermissions(true)) {
        		(new SplashLoadTask(this, this)).execute();
        	}
        }
        else {
        	(new SplashLoadTask(this, this)).execute();
        }
        
		// Google Ad Setup
		adContainer = (LinearLayout) findViewById(R.id.adViewContainer);
        adView = (AdView)this.findViewById(R.id.ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        
        // Facebook Ad Setup
        fanAdView = new com.facebook.ads.AdView(this, getString(R.string.banner_ad_fan), AdSize.BANNER_320_50);
        adContainer.addView(fanAdView);
        fanAdView.loadAd();
        fanAdView.setAdListener(new SplashAdListener(this));
        
        // Google & Facebook Interstitial
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.intr_ad_id));
        interstitialAd.loadAd(adRequest);
        
        fanInterstitialAd = new InterstitialAd(this, getString(R.string.intr_ad_fan));
        fanInterstitialAd.loadAd();
    }
    
	/**
	 * Returns true only when every permission is granted: the loop breaks on the first denial, and
	 * res then holds that denied result. With showDialog, only the missing permission is
	 * requested; without it, the permission button is shown instead.
	 */
	private boolean checkPermissions (boolean showDialog) {
		int res = -1;
		for (String permission : permissions) {
			res = ContextCompat.checkSelfPermission(this, permission);
			
			if (res != PackageManager.PERMISSION_GRANTED) {
				if(!showDialog) {
					permissionButton.setVisibility(View.VISIBLE);
				}
				else {
					ActivityCompat.requestPermissions(this, 
							new String[]{permission}, permissionRequestCode);
				}
				
				break;
			}
		}
		
		return res == PackageManager.PERMISSION_GRANTED;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
		super.onRequestPermissionsResult(requestCode, permissions, results);
		
		if(requestCode == permissionRequestCode) {
			for (int i = 0; i < permissions.length; i++) {
				String permission = permissions[i];
				int result = results[i];
				// False after the user has asked not to be asked again, in which case
				// checkPermissions shows the button rather than requesting.
				boolean showRequest = shouldShowRequestPermissionRationale(permission);
				
				if(result == PackageManager.PERMISSION_GRANTED) {
					// After a grant, the check may request the next missing permission, so three
					// permissions can take up to three dialogs before loading starts.
					showRequest = true;
				}
				
				boolean check = checkPermissions(showRequest);
				if(check) {
					(new SplashLoadTask(this, this)).execute();
				}
				else {
					permissionButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(pendingPermissionCheck) {
			pendingPermissionCheck = false;
			
			// Requests a missing permission again rather than only showing the button, since the
			// user may have just returned from changing permissions.
			boolean check = checkPermissions(true);
			if(check) {
				(new SplashLoadTask(this, this)).execute();
			}        	
			else {
				permissionButton.setVisibility(View.VISIBLE);
			}
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed. An interstitial is shown, Facebook's if it has loaded and Google's
        // otherwise, and then the exit dialog. Returning true keeps the default handling from
        // finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if(fanInterstitialAd.isAdLoaded()) {
        		fanInterstitialAd.show();
        	}
        	else {
        		interstitialAd.show();        		
        	}
        	
        	AppUtils.showExitDialog(Splash.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
