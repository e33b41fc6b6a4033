package com.jalvetix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.jalvetix.model.AdvInfo;
import com.jalvetix.model.SelectionState;
import com.jalvetix.model.SongItem;
import com.jalvetix.singkaraokeandrecord.ExitDialog;
import com.jalvetix.singkaraokeandrecord.R;
import com.jalvetix.webservice.WebService;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Tab names, preferences, dialogs, the app's folders and the calls that tell the song server about
 * plays and uploads.
 */
public final class AppUtils {

	public static final String tabNewest = "newest";
	public static final String tabRecent = "recent";
	public static final String tabPopular = "popular";
	public static final String tabFav = "favorite";
	public static final String tabYourRecord = "your_record";
	public static final String tabCategory = "category";

	/**
	 * Uploads are remembered under the full path of the uploaded file.
	 */
	private static final String uploadsPrefs = "uploads";

	public static boolean getBooleanPref(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
	}

	public static void setBooleanPref(Context context, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
	}

	/**
	 * Asks first; yes finishes the activity.
	 */
	public static void showExitDialog(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage(R.string.exit_app)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						activity.finish();
					}
				})
				.setNegativeButton(R.string.khong, null)
				.show();
	}

	/**
	 * The advert in a full-screen dialog; its Exit finishes the activity.
	 */
	public static void showCategoryDialog(Activity activity, AdvInfo advInfo) {
		Dialog dialog = new Dialog(activity);
		new ExitDialog().show(activity, dialog, advInfo);
		dialog.show();
	}

	public static void createAppFolders() {
		String karaoke = Environment.getExternalStorageDirectory() + Constants.karaokeFolder;
		new File(karaoke + Constants.songFolder).mkdirs();
		new File(karaoke + Constants.ringtoneFolder).mkdirs();
	}

	public static String getLanguageCode() {
		return Locale.getDefault().getLanguage();
	}

	public static void copyFile(File source, File destination) throws Exception {
		OutputStream out = new FileOutputStream(destination);
		try {
			WebService.copy(new FileInputStream(source), out);
		} finally {
			out.close();
		}
	}

	/**
	 * The request signature over the cached server offset, asking the server for its time when
	 * there is none yet. With offset 500, a local 12500 is sent as 12000; an empty server reply
	 * leaves the offset at 0, so the next request asks again.
	 */
	public static String signature(WebService service) throws Exception {
		long current = System.currentTimeMillis();
		String timestamp;
		if (Constants.lastSyncOffset != 0) {
			timestamp = (current - Constants.lastSyncOffset) + "";
		} else {
			timestamp = service.getServerTime();
			if (timestamp.length() > 0) {
				Constants.lastSyncOffset = (current - Long.parseLong(timestamp));
			}
		}
		return RequestSignature.sign(Constants.appId, timestamp);
	}

	/**
	 * Tells the song server, off the main thread, that the song was played.
	 */
	public static void reportSongPlay(Activity activity, final SongItem song) {
		new AsyncTask<Object, Void, String>() {
			protected String doInBackground(Object... params) {
				try {
					WebService service = new WebService();
					return service.reportSongPlay(song.getSongId(), signature(service));
				} catch (Exception e) {
					e.printStackTrace();
					return "";
				}
			}
		}.execute();
	}

	/**
	 * Uploads the take off the main thread, remembers the upload for that path and opens the
	 * share chooser with the link the server gave.
	 */
	public static void uploadSong(final Activity activity, final String tag, final String title, final String path) {
		new AsyncTask<Object, Void, String>() {
			protected String doInBackground(Object... params) {
				try {
					WebService service = new WebService();
					return service.uploadSong(tag, title, new File(path), signature(service));
				} catch (Exception e) {
					e.printStackTrace();
					return "";
				}
			}

			protected void onPostExecute(String result) {
				try {
					JSONObject upload = new JSONObject(result);
					JSONObject kept = new JSONObject();
					kept.put("Id", upload.getInt("Id"));
					kept.put("Title", title);
					kept.put("Tag", tag);
					activity.getSharedPreferences(uploadsPrefs, Context.MODE_PRIVATE).edit()
							.putString(path, kept.toString()).apply();

					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, title);
					intent.putExtra(Intent.EXTRA_TEXT, upload.getString("Link"));
					activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	/**
	 * The remembered upload of the file at fullPath, or null when it was never uploaded.
	 */
	public static SelectionState findUserSong(Activity activity, String fullPath) {
		SharedPreferences prefs = activity.getSharedPreferences(uploadsPrefs, Context.MODE_PRIVATE);
		try {
			JSONObject kept = new JSONObject(prefs.getString(fullPath, ""));
			SelectionState state = new SelectionState();
			state.setSelectedId(kept.getInt("Id"));
			state.setSelectedName(kept.getString("Title"));
			state.setSelectedCode(kept.getString("Tag"));
			return state;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Tells the song server, off the main thread, that the upload is gone.
	 */
	public static void sendUserSong(Activity activity, final int id) {
		new AsyncTask<Object, Void, String>() {
			protected String doInBackground(Object... params) {
				try {
					WebService service = new WebService();
					return service.deleteUserSong(id, signature(service));
				} catch (Exception e) {
					e.printStackTrace();
					return "";
				}
			}
		}.execute();
	}
}
