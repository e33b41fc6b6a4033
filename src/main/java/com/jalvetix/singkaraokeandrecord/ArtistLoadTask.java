/*
 * Loads one page of artists for the Artist screen off the UI thread and appends them to the
 * screen's list. onPreExecute sets activity.loading. doInBackground signs a request and asks the
 * web service for activity.page, with activity.pageSize items and the current language code.
 * onPostExecute clears the flag, parses the JSON array into ArtistItem objects and refreshes
 * activity.adapter. Page number, page size, list, adapter and flags all live on the activity,
 * which this task reads and writes directly.
 */
package com.jalvetix.singkaraokeandrecord;

import android.os.AsyncTask;
import android.util.Log;

import com.jalvetix.model.ArtistItem;
import com.jalvetix.utils.AppUtils;
import com.jalvetix.webservice.WebService;

import org.json.JSONArray;
import org.json.JSONObject;

final class ArtistLoadTask extends AsyncTask {

	private Artist activity;
	
	ArtistLoadTask(Artist activity) {
        this.activity = activity;
    }

    protected final Object doInBackground(Object[] params) {
        return fetchArtists();
    }
	
    /**
     * Runs on the UI thread. An empty or unparseable response leaves the list unchanged and takes
     * the page back, so the next scroll asks for it again; the exception is only printed.
     */
    protected final void onPostExecute(Object result) {
	
    	String artistStr = (String) result;
        Log.e("value", artistStr + "");
	    
	    activity.loading = false;
    	
	    try {
	        JSONArray array = new JSONArray(artistStr);
	        int len = array.length();
			// A page shorter than pageSize marks the end of the data: with pageSize 20, a reply of
			// 7 items sets noMorePages, while a full 20 leaves it unchanged.
			if(len<activity.pageSize)
				activity.noMorePages = true;
	        if(len>0)
	        	for(int i=0;i<len;i++) {
	        		JSONObject obj = array.optJSONObject(i);
	                ArtistItem artist = new ArtistItem(obj);
	                activity.artists.add(artist);
	            }
	        activity.adapter.notifyDataSetChanged();
	       
	    } catch (Exception e) {
	        e.printStackTrace();
	        activity.page--;
	    }

	}

	protected final void onPreExecute() {
		activity.loading = true;
    }
    
    private String fetchArtists() {

    	// If the request throws, this empty string is returned, so a network failure reaches
    	// onPostExecute the same way an empty response does.
    	String result = ""; 
    	try {
	    	WebService service = new WebService();
	    	
	        String signature = AppUtils.signature(service);
	        result = service.fetchArtists(AppUtils.getLanguageCode(), activity.page, signature, activity.pageSize);
	        
        } catch (Exception e) {
            e.printStackTrace();
        }
	    return result;

    }

}
