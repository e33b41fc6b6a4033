/*
 * Loads one page of an artist's songs for the SongByArtist screen off the UI thread and appends
 * them to the screen's list. onPreExecute sets activity.loading. doInBackground requests
 * activity.page of activity.artistId, with activity.pageSize items. onPostExecute clears the flag,
 * parses the JSON array into SongItem objects and refreshes the adapter. All paging state lives on
 * the activity and is read or changed directly by this task.
 */
package com.jalvetix.singkaraokeandrecord;

import android.os.AsyncTask;
import android.util.Log;

import com.jalvetix.model.SongItem;
import com.jalvetix.utils.AppUtils;
import com.jalvetix.webservice.WebService;

import org.json.JSONArray;
import org.json.JSONObject;

final class SongByArtistLoadTask extends AsyncTask{
    
	SongByArtist activity;

    SongByArtistLoadTask(SongByArtist activity) {
        this.activity = activity;
    }
    
    protected final Object doInBackground(Object[] params) {
    	return fetchSongs();
	}
    
	/**
	 * Runs on the UI thread. An empty or unparseable response leaves the list unchanged and takes
	 * the page back, so the next scroll asks for it again; the exception is only printed.
	 */
	protected final void onPostExecute(Object result) {
    	String songStr = (String) result;
    	Log.e("value", songStr + "");

		activity.loading = false;
		
        try {
        	JSONArray array = new JSONArray(songStr);
        	int len = array.length();
        	
			// A short page means there is nothing more to load: with pageSize 20, a reply of 12
			// songs sets allLoaded, while 20 songs leaves it unchanged.
			if(len<activity.pageSize)
				activity.allLoaded = true;
        	
        	if(len>0)
	        	for(int i=0;i<len;i++) {
	        		JSONObject obj = array.optJSONObject(i);
	        		SongItem song = new SongItem(obj);
	        	    activity.songs.add(song);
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
    
    private String fetchSongs() {

    	// If the request throws, this empty string is returned, so a network failure reaches
    	// onPostExecute the same way an empty response does.
    	String result = ""; 
    	try {
	    	WebService service = new WebService();
	    	
	        String signature = AppUtils.signature(service);
	        result = service.fetchSongsByArtist(AppUtils.getLanguageCode(), activity.artistId, activity.page, signature, activity.pageSize);
	        
		} catch(Exception e) {
			e.printStackTrace();
		}
		return result;

    }

}
