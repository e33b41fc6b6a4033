/*
 * On each click, starts a new SplashLoadTask, passing the Splash activity as both its splash and
 * its context.
 */
package com.jalvetix.singkaraokeandrecord;

import android.view.View;

final class SplashStartClickListener implements View.OnClickListener {

    private Splash activity;
    
	SplashStartClickListener(Splash activity) {
	    this.activity = activity;
	}
	
	public final void onClick(View v) {
	    new SplashLoadTask(activity, activity).execute();
	}
}
