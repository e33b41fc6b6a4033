/*
 * Fetches the album list off the UI thread through WebService, signed by AppUtils.signature, then
 * on the UI thread parses the JSON array, refills Main's albums and sets a new AlbumAdapter on its
 * category list.
 */
package com.jalvetix.singkaraokeandrecord;

import android.os.AsyncTask;
import android.util.Log;

import com.jalvetix.adapter.AlbumAdapter;
import com.jalvetix.model.AlbumItem;
import com.jalvetix.utils.AppUtils;
import com.jalvetix.webservice.WebService;

import org.json.JSONArray;

/**
 * Loads the albums into Main's category list.
 */
final class CategoryLoadTask extends AsyncTask {

	private Main activity;

	CategoryLoadTask(Main activity) {
		this.activity = activity;
	}

	protected final Object doInBackground(Object[] params) {
		try {
			WebService service = new WebService();
			return service.fetchAlbums(AppUtils.getLanguageCode(), AppUtils.signature(service));
		} catch (Exception e) {
			e.printStackTrace();
			// An empty string makes the JSONArray parse in onPostExecute throw before albums is
			// cleared, so a failed fetch leaves the albums and the adapter as they were.
			return "";
		}
	}

	protected final void onPostExecute(Object result) {
		Log.e("value", result + "");
		try {
			JSONArray array = new JSONArray((String) result);
			activity.albums.clear();
			for (int i = 0; i < array.length(); i++) {
				activity.albums.add(new AlbumItem(array.optJSONObject(i)));
			}
			activity.albumAdapter = new AlbumAdapter(activity, activity.albums);
			activity.categoryList.setAdapter(activity.albumAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
