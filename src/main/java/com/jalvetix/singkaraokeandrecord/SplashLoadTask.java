/*
 * Runs the splash screen's startup load. Before the background work, it hides the retry and
 * permission buttons and creates the app folders. In the background, it reads the server time,
 * records the clock offset, signs a request with the app id and that time, and fetches the song
 * data. Afterwards, it closes the splash and opens Main with the response as an extra. The
 * constructor already shows a progress dialog that cannot be cancelled, so the task has to be
 * built on the UI thread.
 */
package com.jalvetix.singkaraokeandrecord;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.jalvetix.utils.AppUtils;
import com.jalvetix.utils.Constants;
import com.jalvetix.utils.RequestSignature;
import com.jalvetix.webservice.WebService;

public final class SplashLoadTask extends AsyncTask {

    private ProgressDialog progressDialog;
    private Activity context;
    private Splash splash;
	
    public SplashLoadTask(Splash splash, Activity activity) {
        this.splash = splash;
        this.context = activity;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(splash.getString(R.string.loading));
	    progressDialog.show();
	    progressDialog.setCancelable(false);
    }
    
    protected final Object doInBackground(Object[] params) {
	    return fetchSongData();
	}
	
    protected final void onPostExecute(Object result) {
    	String songStr = (String) result;
	    progressDialog.dismiss();
	    // Main is started whatever the fetch returned, including an empty string after a failure,
	    // and the raw response is passed under adDataShowKey.
	    splash.finish();
	    
	    Intent intent = new Intent();
        intent.setClass(splash, Main.class);
        intent.putExtra(Constants.adDataShowKey, songStr);
        splash.startActivity(intent);
    }

    protected final void onPreExecute() {
        splash.retryButton.setVisibility(View.GONE);
        splash.permissionButton.setVisibility(View.GONE);
        AppUtils.createAppFolders();
	}
	
	private String fetchSongData() {

	    String result = ""; 
	    try {
	        WebService service = new WebService(context);
	    	
	        String timestamp = service.getServerTime();
	        long current = System.currentTimeMillis();
	        if(timestamp.length()>0) {
	            // The offset is local time minus server time in milliseconds: a local time of
	            // 1000500 and a server time of 1000000 give 500. A non-numeric timestamp throws
	            // here, so the result stays empty.
	            Constants.lastSyncOffset = (current-Long.parseLong(timestamp));
    	    }
	    	
	        String signature = RequestSignature.sign(Constants.appId, timestamp);
			result = service.fetchSongData(AppUtils.getLanguageCode(), signature, splash.getPackageName());
            
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

}
