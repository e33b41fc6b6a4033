package com.jalvetix.utils;

/**
 * Intent and preference keys, the app's folders on external storage and the server clock offset.
 */
public final class Constants {

	public static final String appId = "com.jalvetix.singkaraokeandrecord";

	public static final String adDataShowKey = "adDataShow";
	public static final String songIdKey = "songId";
	public static final String songArtistKey = "songArtist";
	public static final String songTitleKey = "songTitle";
	public static final String songYoutubeIdKey = "songYoutubeId";
	public static final String fileNameKey = "fileName";
	public static final String filePathKey = "filePath";
	public static final String fromDetailsKey = "fromDetails";
	public static final String fromSingPlayKey = "fromSingPlay";
	public static final String justSingKey = "justSing";
	public static final String recordLengthKey = "recordLength";
	public static final String youtubeLengthKey = "youtubeLength";
	public static final String showAdInterstitial1Key = "showAdInterstitial1";
	public static final String showAdInterstitial2Key = "showAdInterstitial2";
	public static final String showAdInterstitial3Key = "showAdInterstitial3";
	public static final String showAdInterstitial4Key = "showAdInterstitial4";

	/**
	 * Each folder starts and ends with a separator, as callers append them straight after
	 * Environment.getExternalStorageDirectory(); songFolder and ringtoneFolder sit in karaokeFolder.
	 */
	public static final String karaokeFolder = "/SingKaraokeAndRecord/";
	public static final String songFolder = "/Songs/";
	public static final String ringtoneFolder = "/Ringtones/";

	/**
	 * Local time minus server time; 0 means not synced yet.
	 */
	public static long lastSyncOffset = 0;
}
