/*
 * Holds one album's id and name, read from the AlbumId and AlbumName keys of a JSON object. Main
 * lists these in its drawer and filters songs by them.
 */
package com.jalvetix.model;

import org.json.JSONObject;

public final class AlbumItem {

	public AlbumItem() {
	}
	/**
	 * @return the albumId
	 */
	public final int getAlbumId() {
		return albumId;
	}
	/**
	 * @return the albumName
	 */
	public final String getAlbumName() {
		return albumName;
	}
	private int albumId;
	private String albumName;
	/**
	 * Missing keys become 0 and "" through optInt and optString.
	 */
	public AlbumItem(JSONObject jsonObject) {
		try {
			albumId = jsonObject.optInt("AlbumId");
			albumName = jsonObject.optString("AlbumName");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
