package com.jalvetix.singkaraokeandrecord;

import com.jalvetix.utils.AppUtils;
import com.jalvetix.webservice.WebService;

/**
 * Loads one page of the songs whose title or artist matches Main's search query.
 */
final class SongSearchTask extends SongLoadTask {

	SongSearchTask(Main activity) {
		super(activity);
	}

	@Override
	Object fetchSongs() {
		try {
			WebService service = new WebService();
			return service.searchSongs(AppUtils.getLanguageCode(), activity.searchQuery, activity.page, AppUtils.signature(service), pageSize);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
