package com.jalvetix.singkaraokeandrecord;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class SplashSettingsClickListener implements View.OnClickListener {

    private Splash activity;
    
    SplashSettingsClickListener(Splash activity) {
        this.activity = activity;
    }
    
	/**
	 * Opens this app's system settings page in a new task. pendingPermissionCheck makes the next
	 * onResume check the permissions again.
	 */
	public final void onClick(View v) {
	    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
	    intent.addCategory(Intent.CATEGORY_DEFAULT);
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    activity.startActivity(intent);
	    activity.pendingPermissionCheck = true;
	}
}
