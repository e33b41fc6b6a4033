/*
 * Tests RePlay, the take player opened from the Your records list in SingDetails, against take
 * files written into the karaoke folder. Each test writes takes named after the shared link plus a
 * stamp and opens RePlay by clicking that take in SingDetails' chooser. It then checks the
 * player's data source and state, the title label, the play/pause and like images, and what save,
 * share and delete do to files, the database and the upload link. Images are compared by the
 * resource id their drawable was made from.
 */
package com.jalvetix.singkaraokeandrecord;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetix.model.SelectionState;
import com.jalvetix.model.SongItem;
import com.jalvetix.utils.AppUtils;
import com.jalvetix.utils.Constants;
import com.jalvetix.utils.SongDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/** RePlay's jobs (play/pause, title, other takes, like, save, share, delete) as SingDetails' Your records opens it. */
public class RePlayTest extends AppTest {

	/**
	 * Reuses SingDetailsTest's song, so a RePlay opened through SingDetailsTest.details gets the
	 * same link and title.
	 */
	static final String LINK = SingDetailsTest.LINK, TITLE = SingDetailsTest.TITLE;
	/**
	 * Each name is the link, 13 stamp digits, a trailing 0 and .wav, the pattern SingDetailsTest
	 * expects a recorded take to have.
	 */
	static final String A = LINK + "16094592000000.wav", B = LINK + "16095456000000.wav", C = LINK + "16096320000000.wav";

	static File file(String name) {
		// The path is joined by plain concatenation, so Constants.karaokeFolder must supply the
		// separators. The name may itself hold a subfolder, as Constants.songFolder does in the
		// save tests.
		return new File(Environment.getExternalStorageDirectory() + Constants.karaokeFolder + name);
	}

	/** Takes made for the test: each holds its own name's bytes. */
	static void takes(String... names) throws Exception {
		for (String name : names) {
			// Each take holds its name written three times, so takes differ and a copy or upload
			// can be compared byte for byte with its source.
			Files.write(file(name).toPath(), (name + name + name).getBytes());
		}
	}

	/** RePlay as SingDetails' Your records opens it with the take of that name. */
	static RePlay replay(String name) throws Exception {
		SingDetails details = SingDetailsTest.details();
		SingDetailsTest.click(details, R.id.llYourRecord);
		// The row clicked is looked up in details.recordings rather than assumed, since the
		// chooser lists takes in that array's order.
		for (int i = 0; i < details.recordings.length; i++) {
			if (details.recordings[i].getName().equals(name)) {
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
			}
		}
		return (RePlay) follow(details);
	}

	static int image(Activity a, int id) {
		// Compares images by the resource id the drawable was made from, not by pixels.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Checks that RePlay holds the take of that name ready to play, titled with its date. */
	static void holds(RePlay replay, String name) {
		assertEquals(name, replay.filePath);
		assertEquals(DataSource.toDataSource(file(name).getPath()), shadowOf(replay.player).getDataSource());
		// PREPARED together with the play image means the take is loaded but not yet started.
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(replay.player).getState());
		assertEquals(SingDetailsTest.label(name), ((TextView) replay.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals(R.drawable.img_play, image(replay, R.id.imgPlayPause));
	}

	static void click(Activity a, int id) {
		SingDetailsTest.click(a, id);
	}

	/** Plays the take held to its end, checking the play/pause image on the way. */
	static void playToEnd(RePlay replay) {
		click(replay, R.id.imgPlayPause);
		assertTrue(replay.player.isPlaying());
		assertEquals(R.drawable.img_pause, image(replay, R.id.imgPlayPause));
		// Idles 100 ms past mediaLength, the length of the media being played, so the completion
		// has run before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(mediaLength + 100));
		assertFalse(replay.player.isPlaying());
		assertEquals("play image once the take ended", R.drawable.img_play, image(replay, R.id.imgPlayPause));
	}

	static byte[] fetch(String link) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
		// Any status other than 200 returns null, which the delete test reads as the upload being
		// gone. Otherwise the body is read a byte at a time until read returns -1.
		if (connection.getResponseCode() != 200) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = connection.getInputStream();
		for (int n; (n = in.read()) >= 0;) {
			out.write(n);
		}
		in.close();
		return out.toByteArray();
	}

	static String share(RePlay replay) {
		// Share starts a chooser wrapping a send intent. Its subject is the song title, and its
		// text, returned here, is the upload link.
		click(replay, R.id.llShare);
		Intent chooser = shadowOf(replay).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(TITLE, send.getStringExtra(Intent.EXTRA_SUBJECT));
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	static boolean recorded() {
		// Opens its own database handle on the application and closes it after the query.
		SongDatabase db = new SongDatabase(RuntimeEnvironment.getApplication());
		boolean found = db.isRecorded(LINK);
		db.close();
		return found;
	}

	static void confirmDelete(RePlay replay, int button) {
		// Delete asks first. The button passed in decides the outcome, and the idle lets the
		// dialog's work finish before the caller checks files.
		click(replay, R.id.llDel);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(replay.getString(R.string.xoabanghi), shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		idle();
	}

	@Test
	public void theTakePlaysAndTheButtonTogglesPlayPause() throws Exception {
		takes(A);
		RePlay replay = replay(A);
		holds(replay, A);
		// With one take there is nothing else to offer, so the other-takes row is hidden.
		assertEquals(View.GONE, replay.findViewById(R.id.llRecorded).getVisibility());
		click(replay, R.id.imgPlayPause);
		assertTrue(replay.player.isPlaying());
		assertEquals(R.drawable.img_pause, image(replay, R.id.imgPlayPause));
		// A second click pauses rather than stops: the shadow player's state is PAUSED.
		click(replay, R.id.imgPlayPause);
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(replay.player).getState());
		assertEquals(R.drawable.img_play, image(replay, R.id.imgPlayPause));
		playToEnd(replay);
	}

	@Test
	public void otherTakesAreListedAndATappedOnePlays() throws Exception {
		takes(A, B, C);
		RePlay replay = replay(A);
		// With three takes, the row shows and lists all three, the playing take included, each
		// labelled by the date in its file name.
		assertEquals(View.VISIBLE, replay.findViewById(R.id.llRecorded).getVisibility());
		click(replay, R.id.llRecorded);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(dialog).getItems();
		assertEquals(3, items.length);
		int b = 0;
		for (int i = 0; i < items.length; i++) {
			assertEquals(SingDetailsTest.label(replay.savedFiles[i].getName()), items[i].toString());
			// Finds B's row index, since the rows follow savedFiles' order.
			b = replay.savedFiles[i].getName().equals(B) ? i : b;
		}
		shadowOf(dialog).clickOnItem(b);
		holds(replay, B);
		playToEnd(replay);
	}

	@Test
	public void aTakeWithoutADateIsListedUnderTheTitleAndRePlayClosesOnIt() throws Exception {
		// A name with no 13-digit stamp after the link is listed under the bare title, and a
		// RePlay opened on that take finishes at once.
		String odd = LINK + "-take.wav";
		takes(A, odd);
		SingDetails details = SingDetailsTest.details();
		click(details, R.id.llYourRecord);
		CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
		for (int i = 0; i < items.length; i++) {
			String name = details.recordings[i].getName();
			assertEquals(name.equals(odd) ? TITLE : SingDetailsTest.label(name), items[i].toString());
		}
		assertTrue(replay(odd).isFinishing());
	}

	@Test
	public void likeTogglesTheFavouriteInTheDatabase() throws Exception {
		takes(A);
		SongDatabase db = new SongDatabase(RuntimeEnvironment.getApplication());
		SongItem song = new SongItem();
		// The favorite is looked up by link, so a SongItem carrying only the link is enough for
		// RePlay to show liked.
		song.setLinkYoutube(LINK);
		db.insertFavorite(song);
		RePlay replay = replay(A);
		assertEquals(R.drawable.btn_liked, image(replay, R.id.imgLike));
		click(replay, R.id.llLike);
		assertEquals(R.drawable.btn_like, image(replay, R.id.imgLike));
		assertFalse(db.isFavorite(LINK));
		click(replay, R.id.llLike);
		assertEquals(R.drawable.btn_liked, image(replay, R.id.imgLike));
		assertTrue(db.isFavorite(LINK));
		db.close();
	}

	@Test
	public void saveCopiesTheTakeToTheSongFolder() throws Exception {
		takes(A);
		RePlay replay = replay(A);
		click(replay, R.id.llSave);
		// Save copies the take into the song folder as the title, an underscore, the link and
		// .wav; the copy must match the take byte for byte.
		File copy = file(Constants.songFolder + TITLE + "_" + LINK + ".wav");
		assertArrayEquals(Files.readAllBytes(file(A).toPath()), Files.readAllBytes(copy.toPath()));
		assertEquals(replay.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveWithoutTheSongFolderSaysItFailed() throws Exception {
		takes(A);
		RePlay replay = replay(A);
		// With the song folder removed before the click, the copy cannot be made and the err_save
		// toast is expected.
		file(Constants.songFolder).delete();
		click(replay, R.id.llSave);
		assertEquals(replay.getString(R.string.err_save), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareUploadsTheTakeAndOffersItsLink() throws Exception {
		takes(A);
		RePlay replay = replay(A);
		String link = share(replay);
		// The link must serve the take's exact bytes and end with the upload id stored for that
		// file path, with the song's title and link stored beside it.
		assertArrayEquals(Files.readAllBytes(file(A).toPath()), fetch(link));
		SelectionState upload = AppUtils.findUserSong(replay, file(A).getPath());
		assertTrue(link.endsWith("/uploads/" + upload.getSelectedId()));
		assertEquals(TITLE, upload.getSelectedName());
		assertEquals(LINK, upload.getSelectedCode());
	}

	@Test
	public void deleteAsksThenDeletesTheTakeAndItsUploadAndPlaysTheTakeLeft() throws Exception {
		takes(A, B);
		RePlay replay = replay(A);
		// Sharing first creates an upload, so the delete can be checked to remove it too.
		String link = share(replay);
		// Negative keeps the file. Positive removes it; with B still there the song stays
		// recorded, the link stops answering 200, and RePlay moves on to B instead of closing.
		confirmDelete(replay, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(file(A).exists());
		confirmDelete(replay, DialogInterface.BUTTON_POSITIVE);
		assertFalse(file(A).exists());
		assertTrue(recorded());
		assertNull(fetch(link));
		assertFalse(replay.isFinishing());
		holds(replay, B);
		// Only B is left, so the other-takes row hides again.
		assertEquals(View.GONE, replay.findViewById(R.id.llRecorded).getVisibility());
		playToEnd(replay);
	}

	@Test
	public void deletingTheLastTakeClosesRePlay() throws Exception {
		takes(A);
		RePlay replay = replay(A);
		// The record row is inserted first, so the test can show that deleting the last take
		// removes it as well.
		SongDatabase db = new SongDatabase(replay);
		db.insertRecord(replay.song);
		db.close();
		confirmDelete(replay, DialogInterface.BUTTON_POSITIVE);
		assertFalse(file(A).exists());
		assertFalse(recorded());
		assertTrue(replay.isFinishing());
	}
}
