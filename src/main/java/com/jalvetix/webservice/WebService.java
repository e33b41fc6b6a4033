/*
 * Builds request URLs against serverUrl and sends them all through the private request method,
 * which returns the response body as UTF-8 text. Values that can hold free text (package name,
 * query, tag, title) go through encode. Numbers, language and signature are appended as they are.
 * POST calls can stream a file as the body. Any failure, including a status other than 200, comes
 * back as an empty string rather than an exception.
 */
package com.jalvetix.webservice;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Plain HTTP calls to the song server. Each call answers the server's text, or "" when it can't be
 * had.
 */
public final class WebService {

	/**
	 * The song server's address: this machine, on the port the server listens on.
	 */
	public static String serverUrl = "http://127.0.0.1:8080/";

	public WebService() {
	}

	public WebService(Context context) {
	}

	public String getServerTime() {
		// This is the only call sent without a signature, because AppUtils.signature uses it to
		// learn the server clock.
		return request("GET", "time", null);
	}

	public String fetchSongData(String lang, String signature, String packageName) {
		return request("GET", "startup?lang=" + lang + "&sig=" + signature + "&package=" + encode(packageName), null);
	}

	public String fetchSongs(String lang, int categoryId, int page, String signature, int pageSize) {
		return request("GET", "songs?lang=" + lang + "&category=" + categoryId + "&page=" + page + "&size=" + pageSize + "&sig=" + signature, null);
	}

	public String fetchAlbums(String lang, String signature) {
		return request("GET", "albums?lang=" + lang + "&sig=" + signature, null);
	}

	public String searchSongs(String lang, String query, int page, String signature, int pageSize) {
		return request("GET", "search?lang=" + lang + "&q=" + encode(query) + "&page=" + page + "&size=" + pageSize + "&sig=" + signature, null);
	}

	public String fetchArtists(String lang, int page, String signature, int pageSize) {
		return request("GET", "artists?lang=" + lang + "&page=" + page + "&size=" + pageSize + "&sig=" + signature, null);
	}

	public String fetchSongsByArtist(String lang, int artistId, int page, String signature, int pageSize) {
		return request("GET", "artistsongs?lang=" + lang + "&artist=" + artistId + "&page=" + page + "&size=" + pageSize + "&sig=" + signature, null);
	}

	public String reportSongPlay(int songId, String signature) {
		return request("POST", "play?song=" + songId + "&sig=" + signature, null);
	}

	public String uploadSong(String tag, String title, File file, String signature) {
		return request("POST", "upload?tag=" + encode(tag) + "&title=" + encode(title) + "&sig=" + signature, file);
	}

	public String deleteUserSong(int id, String signature) {
		return request("POST", "delete?id=" + id + "&sig=" + signature, null);
	}

	private static String encode(String value) {
		try {
			// String.valueOf turns null into the text "null", so a null value is sent as that
			// word. URLEncoder writes a space as + and & as %26, so "a b&c" becomes "a+b%26c".
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private String request(String method, String path, File body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
			connection.setRequestMethod(method);
			// Waits up to 10 s to connect and 30 s between reads. A timeout is caught below and
			// returns "".
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			if (method.equals("POST")) {
				connection.setDoOutput(true);
				// Every POST opens and closes the output stream, so a call without a file still
				// sends an empty body.
				OutputStream out = connection.getOutputStream();
				if (body != null) {
					copy(new FileInputStream(body), out);
				}
				out.close();
			}
			// Any status other than 200 returns "" without reading the body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			copy(connection.getInputStream(), result);
			return result.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (connection != null) {
				// Runs on every path, including the early return and the catch.
				connection.disconnect();
			}
		}
	}

	/**
	 * Copies in 8 KB chunks until read returns -1, then closes the input. The output stays open
	 * for the caller to close, as request and AppUtils.copyFile do.
	 */
	public static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		in.close();
	}
}
