package com.jalvetix.singkaraokeandrecord;

import android.os.AsyncTask;
import android.util.Log;

import com.jalvetix.model.SongItem;
import com.jalvetix.utils.AppUtils;
import com.jalvetix.utils.SongDatabase;
import com.jalvetix.webservice.WebService;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Loads one page of songs for Main's tab or album: newest, popular and album songs from the song
 * server, favorite, recent and recorded songs whole from the local database. Page 1 replaces
 * Main.songs, a later page adds to it.
 */
class SongLoadTask extends AsyncTask {

	final Main activity;
	final int pageSize = 20;

	SongLoadTask(Main activity) {
		this.activity = activity;
	}

	protected final void onPreExecute() {
		activity.loading = true;
	}

	protected final Object doInBackground(Object[] params) {
		return fetchSongs();
	}

	/**
	 * Runs on the UI thread. An empty or unparseable response leaves the list unchanged and takes
	 * the page back, so the next scroll asks for it again; the exception is only printed.
	 */
	protected final void onPostExecute(Object result) {
		Log.e("value", result + "");
		activity.loading = false;

		try {
			ArrayList<SongItem> loaded = new ArrayList<SongItem>();
			if (result instanceof ArrayList) {
				loaded.addAll((ArrayList<SongItem>) result);
			} else {
				JSONArray array = new JSONArray((String) result);
				for (int i = 0; i < array.length(); i++) {
					loaded.add(new SongItem(array.optJSONObject(i)));
				}
			}
			// The local lists come whole; from the server a page shorter than pageSize is the last.
			activity.noMorePages = result instanceof ArrayList || loaded.size() < pageSize;

			if (activity.page == 1) {
				Main.songs.clear();
			}
			Main.songs.addAll(loaded);
			for (SongItem song : loaded) {
				if (!activity.suggestions.contains(song.getTitle())) {
					activity.suggestions.add(song.getTitle());
				}
			}
			activity.songAdapter.updateItems(Main.songs, activity.currentFilter);
		} catch (Exception e) {
			e.printStackTrace();
			activity.page--;
		}
	}

	/**
	 * Runs off the UI thread: the local table's songs, or the server's page ("" if any step throws).
	 */
	Object fetchSongs() {
		String table = null;
		if (activity.currentCategory.equals(AppUtils.tabFav)) {
			table = SongDatabase.tableFavorite;
		} else if (activity.currentCategory.equals(AppUtils.tabRecent)) {
			table = SongDatabase.tableRecent;
		} else if (activity.currentCategory.equals(AppUtils.tabYourRecord)) {
			table = SongDatabase.tableRecord;
		}
		if (table != null) {
			SongDatabase db = new SongDatabase(activity);
			ArrayList<SongItem> songs = db.getSongs(table);
			db.close();
			return songs;
		}

		try {
			WebService service = new WebService();
			// Newest is category 0; Main.categoryId is static and may still hold an earlier album.
			int category = activity.currentCategory.equals(AppUtils.tabNewest) ? 0 : Main.categoryId;
			return service.fetchSongs(AppUtils.getLanguageCode(), category, activity.page, AppUtils.signature(service), pageSize);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
