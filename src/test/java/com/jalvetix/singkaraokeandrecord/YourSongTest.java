/*
 * Writes four small files into the app's song folder before each test, then reaches the saved
 * songs as a user does: through Main's drawer row to YourSongList, and from a tapped row to
 * YourSong. The list controller is kept in a field, so openSong reuses an open list and a test can
 * pause and resume it around YourSong. MediaProvider stands in for the media store, so the
 * ringtone test can read back the row that was inserted. The share test fetches the shared link
 * and compares its bytes with the file on disk.
 */
package com.jalvetix.singkaraokeandrecord;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.utils.Constants;
import com.jalvetix.webservice.WebService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The saved songs, listed, played, set as ringtone, shared and deleted. */
public class YourSongTest extends AppTest {

	private File folder;
	/**
	 * Null until openList runs in a test; openSong uses it to tell whether a list is already open.
	 */
	private ActivityController<YourSongList> list;

	@Before
	public void saveSongs() throws Exception {
		// The path is built by string concatenation, not new File(parent, child), so any
		// separators must come from the two Constants parts themselves.
		folder = new File(Environment.getExternalStorageDirectory() + Constants.karaokeFolder + Constants.songFolder);
		// Chosen to test the list's filter. Two names have a title, an underscore and a tag with
		// .wav or .aac, one is an .mp3 and one has no underscore. Only Sunrise and Moonlight are
		// expected in the list.
		for (String name : new String[] { "Sunrise_abc123.wav", "Moonlight_def456.aac", "Cover_xyz789.mp3", "NoTag.wav" }) {
			FileOutputStream out = new FileOutputStream(new File(folder, name));
			// Each file holds different text, so later tests can tell by its bytes which file was
			// copied or uploaded.
			out.write(("take of " + name).getBytes("UTF-8"));
			out.close();
		}
	}

	/** YourSongList as Main's drawer row opens it. */
	private YourSongList openList() throws Exception {
		Main main = open(Main.class, new Intent());
		// The click only queues Main's intent on the shadow. The list is then built from that same
		// intent, so it receives whatever extras Main put in it.
		main.findViewById(R.id.llYourSong).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(YourSongList.class.getName(), next.getComponent().getClassName());
		list = Robolectric.buildActivity(YourSongList.class, next).setup(); // kept to pause and resume it
		idle();
		return list.get();
	}

	/**
	 * Titles are read through the adapter's getView rather than from on-screen children, so rows
	 * that would not fit the screen are still counted.
	 */
	private static List<String> titles(YourSongList screen) {
		ListView rows = (ListView) screen.findViewById(R.id.lstYourSong);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			titles.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.songTitle)).getText().toString());
		}
		return titles;
	}

	private YourSong openSong(String title) throws Exception {
		// Reuses an open list, so repeated calls within one test tap rows of the same
		// YourSongList, including after it has been paused and resumed.
		YourSongList screen = list == null ? openList() : list.get();
		// indexOf gives -1 for a title the list does not show, and the click then targets no real
		// row.
		int row = titles(screen).indexOf(title);
		((ListView) screen.findViewById(R.id.lstYourSong)).performItemClick(null, row, row);
		return (YourSong) follow(screen);
	}

	@Test
	public void listsTheSavedSongsThatFitTheNamePattern() throws Exception {
		List<String> titles = titles(openList());
		// Sorted so the test does not depend on the order the app lists the files in.
		Collections.sort(titles);
		assertEquals(Arrays.asList("Moonlight", "Sunrise"), titles);
	}

	@Test
	public void openFolderOffersAChooserForTheSongFolder() throws Exception {
		YourSongList screen = openList();
		screen.findViewById(R.id.llOpenfolder).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		// The button's intent is wrapped in a chooser, so the VIEW intent is read back from
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(folder, new File(view.getData().getPath()));
		assertEquals("resource/folder", view.getType());
	}

	@Test
	public void aTappedSongPlaysAndATouchShowsItsControls() throws Exception {
		YourSong song = openSong("Sunrise");
		assertEquals("Sunrise", ((TextView) song.findViewById(R.id.txtTitle)).getText().toString());
		// Playback must already be running when YourSong opens, without any tap on play.
		assertTrue(song.mediaPlayer.isPlaying());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the controls shown on start hide again
		assertFalse(song.mediaController.isShowing());
		View screen = song.findViewById(R.id.main_audio_view); // the empty part of the screen
		int[] at = new int[2];
		screen.getLocationInWindow(at);
		// The touch is aimed at the centre of main_audio_view in window coordinates, which is what
		// Activity.dispatchTouchEvent receives.
		long now = SystemClock.uptimeMillis();
		song.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				at[0] + screen.getWidth() / 2, at[1] + screen.getHeight() / 2, 0));
		assertTrue(song.mediaController.isShowing());
		// The controller's length label belongs to the framework, so it is found by the id name
		// time in the android package rather than through the app's R.
		TextView length = (TextView) song.mediaController.findViewById(Resources.getSystem().getIdentifier("time", "id", "android"));
		assertEquals("00:54", length.getText().toString());
	}

	@Test
	public void aSongSavedWithUnderscoresInItsTitleAndVideoIdOpensWithBoth() throws Exception {
		// Both the title and the video id contain underscores. The list is expected to show the
		// title with them removed, RocknRoll, while still passing the whole id to the activity it
		// starts.
		String link = "Gjt_kDnN_ri", take = link + "16094592000000.wav";
		RePlayTest.takes(take);
		RePlay replay = open(RePlay.class, new Intent().putExtra(Constants.songTitleKey, "Rock_n_Roll")
				.putExtra(Constants.songYoutubeIdKey, link).putExtra(Constants.fileNameKey, take));
		replay.findViewById(R.id.llSave).performClick();
		YourSongList screen = openList();
		int row = titles(screen).indexOf("RocknRoll");
		((ListView) screen.findViewById(R.id.lstYourSong)).performItemClick(null, row, row);
		assertEquals(link, shadowOf(screen).getNextStartedActivity().getStringExtra(Constants.songYoutubeIdKey));
	}

	/** The device's media store, as far as the ringtone job uses it: it keeps each inserted row. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Keyed by the URI that insert returned, so a test can look up a row by the URI the app
		 * stored as its ringtone.
		 */
		final Map<Uri, ContentValues> rows = new HashMap<>();

		public boolean onCreate() {
			return true;
		}

		public Uri insert(Uri uri, ContentValues values) {
			// The id is the row count plus one, so the first insert gets 1 and the second 2.
			// delete never removes rows, so no id is handed out twice.
			Uri row = ContentUris.withAppendedId(uri, rows.size() + 1);
			rows.put(row, values);
			return row;
		}

		public String getType(Uri uri) {
			// A URI that was never inserted gives null from rows.get, and this line then throws
			// NullPointerException.
			return rows.get(uri).getAsString(MediaStore.MediaColumns.MIME_TYPE);
		}

		/**
		 * No cursor is offered; only insert and getType keep or give data.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}

		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void setAsRingtoneSaysWhetherItWasSet() throws Exception {
		// Registered under MediaStore.AUTHORITY so media URIs resolved in the test reach this
		// provider.
		MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		YourSong song = openSong("Sunrise");
		song.findViewById(R.id.llSetRingtone).performClick();
		assertEquals(song.getString(R.string.set_ringtone_done), ShadowToast.getTextOfLatestToast());
		// The default ringtone must be the very URI insert returned, or the lookup on the next
		// line gives null.
		Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(song, RingtoneManager.TYPE_RINGTONE);
		ContentValues row = media.rows.get(ringtone); // the row that the media store answered for
		assertEquals("Sunrise", row.getAsString(MediaStore.MediaColumns.TITLE));
		assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
		// The file at the DATA path must hold the same bytes as the saved take, whether it is that
		// file or a copy of it.
		assertArrayEquals(Files.readAllBytes(new File(folder, "Sunrise_abc123.wav").toPath()),
				Files.readAllBytes(new File(row.getAsString(MediaStore.MediaColumns.DATA)).toPath()));
	}

	@Test
	public void shareUploadsTheSongAndSharesTheServersLink() throws Exception {
		YourSong song = openSong("Moonlight");
		song.findViewById(R.id.llShare).performClick();
		idle();
		Intent chooser = shadowOf(song).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Moonlight", send.getStringExtra(Intent.EXTRA_SUBJECT));

		// The shared text is a URL that is fetched for real. Its body must equal the .aac file,
		// which shows the whole file was uploaded.
		HttpURLConnection link = (HttpURLConnection) new URL(send.getStringExtra(Intent.EXTRA_TEXT)).openConnection();
		ByteArrayOutputStream kept = new ByteArrayOutputStream();
		WebService.copy(link.getInputStream(), kept);
		assertArrayEquals(Files.readAllBytes(new File(folder, "Moonlight_def456.aac").toPath()), kept.toByteArray());
	}

	@Test
	public void deleteAfterConfirmingRemovesTheSongAndTheListShowsItOnReturn() throws Exception {
		YourSong song = openSong("Sunrise");
		list.pause(); // covered by YourSong
		// Delete asks first; only the positive button of the latest alert dialog carries it out.
		song.findViewById(R.id.llDel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(new File(folder, "Sunrise_abc123.wav").exists());
		assertTrue(song.isFinishing());
		// Only a resume happens here, so the list must read the folder again in it for Sunrise's
		// row to be gone.
		list.resume();
		assertEquals(Arrays.asList("Moonlight"), titles(list.get()));

		song = openSong("Moonlight");
		// The file is removed outside the app so that the delete fails; the error toast must then
		// show and YourSong must stay open.
		new File(folder, "Moonlight_def456.aac").delete();
		song.findViewById(R.id.llDel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(song.getString(R.string.err_delete), ShadowToast.getTextOfLatestToast());
		assertFalse(song.isFinishing());
	}
}
