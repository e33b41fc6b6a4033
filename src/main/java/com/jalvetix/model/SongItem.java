package com.jalvetix.model;

import com.facebook.ads.NativeAd;

import org.json.JSONObject;

/**
 * Song row parsed from JSON; it can also carry a native ad that Main places on every tenth row.
 */
public final class SongItem {

	private int songId;
	private String title;
	private String thumbnailUrl, previewUrl;
	private String artist, linkYoutube;
	/**
	 * Null unless attachNativeAds fills this row; only rows 10, 20, 30 and so on get one.
	 */
	private NativeAd nativeAd;

	public SongItem() {

	}

	/**
	 * The LinkYoutube value is used as the video id for both image URLs. An exception is only
	 * printed, so fields set before it keep their values.
	 */
	public SongItem(JSONObject data) {
		try {
			this.songId = data.optInt("SongId");
			String songCode = data.optString("SongCode");
			this.title = data.optString("SongTitle");
			this.artist = data.optString("Artist");
			this.linkYoutube = data.optString("LinkYoutube");
			buildWatchUrl(data.optString("LinkYoutube"));
			buildThumbnailUrl(data.optString("LinkYoutube"));
			buildPreviewUrl(data.optString("LinkYoutube"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void buildWatchUrl(String songCode) {
		String watchUrl = "https://www.youtube.com/watch?v=" + songCode;
	}

	/**
	 * @return the title
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the songId
	 */
	public final int getSongId() {
		return songId;
	}

	/**
	 * @param songId
	 *            the songId to set
	 */
	public final void setSongId(int songId) {
		this.songId = songId;
	}

	/**
	 * @return the thumbnailUrl
	 */
	public final String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public final void buildThumbnailUrl(String linkYoutube) {
		this.thumbnailUrl = "https://i.ytimg.com/vi/" + linkYoutube
				+ "/default.jpg";
	}

	/**
	 * @return the artist
	 */
	public final String getArtist() {
		return artist;
	}

	/**
	 * @param artist
	 *            the artist to set
	 */
	public final void setArtist(String artist) {
		this.artist = artist;
	}

	/**
	 * @return the linkYoutube
	 */
	public final String getLinkYoutube() {
		return linkYoutube;
	}

	/**
	 * @param linkYoutube
	 *            the linkYoutube to set
	 */
	public final void setLinkYoutube(String linkYoutube) {
		this.linkYoutube = linkYoutube;
	}

	/**
	 * @return the previewUrl
	 */
	public final String getPreviewUrl() {
		return previewUrl;
	}

	/**
	 * @param linkYoutube
	 *            the video id the previewUrl is built from
	 */
	public final void buildPreviewUrl(String linkYoutube) {
		this.previewUrl = "https://i.ytimg.com/vi/" + linkYoutube + "/0.jpg";
	}

	/**
	 * @return the nativeAd
	 */
	public final NativeAd getNativeAd() {
		return nativeAd;
	}

	/**
	 * @param nativeAd
	 *            the nativeAd to set
	 */
	public final void setNativeAd(NativeAd nativeAd) {
		this.nativeAd = nativeAd;
	}
}
