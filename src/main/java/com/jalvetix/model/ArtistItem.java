/*
 * Holds an artist's id and name parsed from JSON. Artist lists these and passes the tapped
 * artist's id and name to SongByArtist.
 */
package com.jalvetix.model;

import org.json.JSONObject;

public final class ArtistItem {

	/**
	 * @return the artistId
	 */
	public final int getArtistId() {
		return artistId;
	}

	/**
	 * @return the artistName
	 */
	public final String getArtistName() {
		return artistName;
	}

	private int artistId;
	private String artistName;
	
	public ArtistItem(JSONObject data)
	{
		// optInt and optString give 0 and "" when a key is absent.
		this.artistId = data.optInt("ArtistId");
		this.artistName = data.optString("ArtistName");
		int statusId = data.optInt("StatusId");
	}

	public ArtistItem() {
	}

}
