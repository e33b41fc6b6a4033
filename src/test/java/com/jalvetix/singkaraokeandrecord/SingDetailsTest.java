/*
 * Tests SingDetails, the song screen opened with the extras Main sends, covering like, the
 * just-sing and sing-and-record sessions, the WAV take a recording leaves, the Your records
 * chooser and the score dialog's bands. A session runs in four steps. The test clicks a button and
 * opens the SingPlay requested, then lets the looper run to the shortened video's end or presses
 * Back, and finally hands SingPlay's result back to SingDetails. Before each test the video length
 * is cut to 3000 ms. Afterwards the video length, media length and animator duration scale are
 * reset, since all three are static and would carry into later tests.
 */
package com.jalvetix.singkaraokeandrecord;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.jalvetix.utils.Constants;
import com.jalvetix.utils.SongDatabase;
import com.jalvetix.webservice.WebService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/** SingDetails' jobs (like, just sing, sing and record with its take and score, your records) and showScore's bands. */
public class SingDetailsTest extends AppTest {

	static final String LINK = "GjtEkDnNfri", TITLE = "Blue Balloon";
	/**
	 * The last session's request, kept so tests can read the extras sent to SingPlay after sing
	 * returns.
	 */
	static IntentForResult started;
	/**
	 * The video length found before the test, put back afterwards.
	 */
	int videoLength;
	/**
	 * The karaoke folder, where takes are written and listed.
	 */
	File folder;

	@Before
	public void shortVideo() {
		videoLength = YouTubePlayerView.videoLengthMillis;
		// 3000 ms is the youtube length a session reports back and the point where a session left
		// to run ends by itself.
		YouTubePlayerView.videoLengthMillis = 3000;
		folder = new File(Environment.getExternalStorageDirectory() + Constants.karaokeFolder);
	}

	@After
	public void restore() {
		YouTubePlayerView.videoLengthMillis = videoLength;
		// Puts back 54000 whatever a test set, for example the 3300 used by the recording test.
		mediaLength = 54000;
		ValueAnimator.setDurationScale(1);
	}

	/** SingDetails with the extras Main gives a tapped song. */
	static SingDetails details() {
		// Each call opens a new activity, so a second call reads the like state afresh.
		return open(SingDetails.class, new Intent(RuntimeEnvironment.getApplication(), SingDetails.class)
				.putExtra(Constants.songIdKey, 1).putExtra(Constants.songArtistKey, "Alma Verde")
				.putExtra(Constants.songTitleKey, TITLE).putExtra(Constants.songYoutubeIdKey, LINK));
	}

	static int likeImage(Activity a) {
		return shadowOf(((ImageView) a.findViewById(R.id.imgLike)).getDrawable()).getCreatedFromResId();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** Sings the session the button starts (to the video's end, or Back after backAfterMs) and hands its result to SingDetails. */
	static SingPlay sing(SingDetails details, int button, long backAfterMs) throws Exception {
		click(details, button);
		started = shadowOf(details).getNextStartedActivityForResult();
		// 1 is the request code checked for a session. The same intent then opens SingPlay and is
		// later passed back with the result.
		assertEquals(1, started.requestCode);
		SingPlay play = open(SingPlay.class, started.intent);
		Thread.sleep(50); // the singer's time: the microphone keeps real time
		// Without a Back time the looper runs 3100 ms, 100 ms past the shortened video's 3000 ms,
		// so the session ends by itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(backAfterMs > 0 ? backAfterMs : 3100));
		if (backAfterMs > 0) {
			play.onBackPressed();
		}
		assertTrue(play.isFinishing());
		// Hands SingPlay's result code and intent to SingDetails as if the session had returned,
		// which is what brings up the score dialog.
		shadowOf(details).receiveResult(started.intent, shadowOf(play).getResultCode(), shadowOf(play).getResultIntent());
		return play;
	}

	/** Checks the score dialog: counted up from 0 to a score in [low, high], with a remark of its band. */
	static int score(int low, int high) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TextView text = (TextView) dialog.findViewById(R.id.txtScore);
		final List<Integer> shown = new ArrayList<>();
		// Records each value the score text takes from here on; idling 1100 ms lets the count-up
		// finish.
		text.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
			public void onTextChanged(CharSequence s, int a, int b, int c) {}
			public void afterTextChanged(Editable s) { shown.add(Integer.parseInt(s.toString())); }
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		int score = Integer.parseInt(text.getText().toString());
		assertTrue(score + " in " + low + ".." + high, score >= low && score <= high);
		// A duration scale of 0 makes the animator jump to its end, so the start at 0 and the
		// rising order are checked only while animations run. The last value shown must equal the
		// final score either way.
		if (ValueAnimator.getDurationScale() > 0) {
			assertEquals(0, (int) shown.get(0));
			for (int i = 1; i < shown.size(); i++) {
				assertTrue(shown.get(i - 1) <= shown.get(i));
			}
		}
		assertEquals(score, (int) shown.get(shown.size() - 1));
		String remark = ((TextView) dialog.findViewById(R.id.txtDes)).getText().toString();
		// Score 0 has its own remark. Otherwise the band is 90 and above, 75 to 89, 65 to 74, or
		// below 65; for example, 80 picks chamdiem_des_2, and the remark must be one of that
		// array's strings.
		if (score == 0) {
			assertEquals(dialog.getContext().getString(R.string.hat_ngan), remark);
		} else {
			int band = score >= 90 ? R.array.chamdiem_des_1 : score >= 75 ? R.array.chamdiem_des_2
					: score >= 65 ? R.array.chamdiem_des_3 : R.array.chamdiem_des_4;
			assertTrue(score + ": " + remark, Arrays.asList(dialog.getContext().getResources().getStringArray(band)).contains(remark));
		}
		dialog.dismiss();
		return score;
	}

	static boolean inTable(String table) {
		SongDatabase db = new SongDatabase(RuntimeEnvironment.getApplication());
		// Looks up the song's link with a bound parameter. Only a count of exactly one counts as
		// found, so a duplicated row would read as absent.
		Cursor c = db.database.rawQuery("select * from " + table + " where LinkYoutube = ?", new String[] { LINK });
		boolean found = c.getCount() == 1;
		c.close();
		db.close();
		return found;
	}

	File[] takes() {
		// Only names ending in .wav count as takes.
		return folder.listFiles((dir, name) -> name.endsWith(".wav"));
	}

	void take(String name, int bytes) throws Exception {
		// Writes a zero-filled take of the given size; 0 makes an empty take.
		Files.write(new File(folder, name).toPath(), new byte[bytes]);
	}

	/** The take's entry in the lists: the song and the date and time in its name. */
	static String label(String name) {
		// The 13 characters after the link are read as epoch milliseconds and shown as month-day
		// hour:minute in the default zone. Any later digit is ignored, so names[0] in the records
		// test labels the same as it would with a final 0.
		long millis = Long.parseLong(name.substring(LINK.length(), LINK.length() + 13));
		return TITLE + "\n" + new SimpleDateFormat("MMM-dd HH:mm").format(new Date(millis));
	}

	static int plays() throws Exception {
		// Reports a play for song 1 and reads back the Plays count, so each call adds one play of
		// its own.
		return new JSONObject(new WebService().reportSongPlay(1, "")).getInt("Plays");
	}

	static Intent lengths(int record, int youtube) {
		// The result a session sends back: the time sung, then the video's length.
		return new Intent().putExtra(Constants.recordLengthKey, record).putExtra(Constants.youtubeLengthKey, youtube);
	}

	@Test
	public void likeTogglesTheFavourite() {
		SingDetails details = details();
		assertEquals(R.drawable.btn_like, likeImage(details));
		click(details, R.id.llLike);
		// Each click flips the image and adds or removes the favorite row.
		assertEquals(R.drawable.btn_liked, likeImage(details));
		assertTrue(inTable("favorite"));
		click(details, R.id.llLike);
		assertEquals(R.drawable.btn_like, likeImage(details));
		assertFalse(inTable("favorite"));
	}

	@Test
	public void likeStateComesFromTheDatabase() {
		SingDetails details = details();
		click(details, R.id.llLike);
		// A new SingDetails shows liked, read from the database. The row is then deleted behind
		// the open screen, and its next click adds the favorite again; the toggle follows the
		// table, not the image shown.
		assertEquals(R.drawable.btn_liked, likeImage(details()));
		SongDatabase db = new SongDatabase(details);
		db.deleteFavorite(LINK);
		db.close();
		click(details, R.id.llLike);
		assertEquals(R.drawable.btn_liked, likeImage(details));
		assertTrue(inTable("favorite"));
	}

	@Test
	public void justSingRecordsNothingAndScoresTheTimeSung() throws Exception {
		int before = plays();
		SingDetails details = details();
		SingPlay play = sing(details, R.id.llJustSing, 1000);
		assertTrue(started.intent.getBooleanExtra(Constants.justSingKey, false));
		// plays() adds one itself, so before+2 means the session reported exactly one play.
		assertEquals(before + 2, plays());
		assertEquals(0, takes().length);
		assertTrue(inTable("recent"));
		assertFalse(inTable("record"));
		assertEquals(1000, shadowOf(play).getResultIntent().getIntExtra(Constants.recordLengthKey, -1));
		assertEquals(3000, shadowOf(play).getResultIntent().getIntExtra(Constants.youtubeLengthKey, -1));
		// Back after 1000 ms ends the session early. No take is written, only the recent row is
		// added, the result carries 1000 sung out of 3000, and just sing scores 0.
		assertEquals(0, score(0, 0));
	}

	@Test
	public void singAndRecordKeepsAWavTakeAndScoresIt() throws Exception {
		mediaLength = 3300;
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			int next; // the microphone's bytes count up, so a take cut or restarted shows

			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
				}
				for (int i = 0; i < size; i++) {
					data[offset + i] = (byte) next++;
				}
				return size;
			}
		});
		SingDetails details = details();
		SingPlay play = sing(details, R.id.llSingAndRecord, 0);
		assertFalse(started.intent.getBooleanExtra(Constants.justSingKey, false));
		File[] takes = takes();
		assertEquals(1, takes.length);
		File take = takes[0];
		// The name is the link, a 13-digit stamp and a trailing 0.
		assertTrue(take.getName(), take.getName().matches(LINK + "\\d{13}0\\.wav"));
		assertTrue(take.length() > 44);
		byte[] wav = Files.readAllBytes(take.toPath());
		// The counter wraps at 256, so data byte i must equal (byte) (i - 44); for example, i =
		// 344 gives (byte) 300, which is 44.
		for (int i = 44; i < wav.length; i++) {
			assertEquals((byte) (i - 44), wav[i]);
		}
		// The 44-byte WAV header is read little-endian. RIFF size is the length minus 8, the fmt
		// chunk is 16, format is 1, byte rate is the sample rate times block align, samples are 16
		// bits, and data size is the length minus 44.
		ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals("RIFF", new String(wav, 0, 4));
		assertEquals(take.length() - 8, b.getInt(4));
		assertEquals("WAVEfmt ", new String(wav, 8, 8));
		assertEquals(16, b.getInt(16));
		assertEquals(1, b.getShort(20));
		assertEquals(b.getInt(24) * b.getShort(32), b.getInt(28));
		assertEquals(16, b.getShort(34));
		assertEquals("data", new String(wav, 36, 4));
		assertEquals(take.length() - 44, b.getInt(40));
		// The recording ran 3300 ms against a 3000 ms video, and the delay preference keyed by the
		// take's name is expected to hold the 300 difference.
		assertEquals(300, details.getSharedPreferences("delay", 0).getInt(take.getName(), -1));
		assertTrue(inTable("recent"));
		assertTrue(inTable("record"));
		assertEquals(3300, shadowOf(play).getResultIntent().getIntExtra(Constants.recordLengthKey, -1));
		assertEquals(3000, shadowOf(play).getResultIntent().getIntExtra(Constants.youtubeLengthKey, -1));
		// Once a take exists, the Your records row is shown.
		assertEquals(View.VISIBLE, details.findViewById(R.id.llYourRecord).getVisibility());
		score(80, 99);
	}

	@Test
	public void yourRecordsListsTheSongsTakesAndOpensOneInRePlay() throws Exception {
		String[] names = { LINK + "16094592000001.wav", LINK + "16095456000000.wav" };
		take(names[0], 100);
		take(names[1], 100);
		// Only this song's non-empty takes are listed: the zero-byte take and another link's take
		// are left out, so two of the four files show.
		take(LINK + "16096320000000.wav", 0);
		take("xUdl7dXTPyL16097184000000.wav", 100);
		SingDetails details = details();
		assertEquals(View.VISIBLE, details.findViewById(R.id.llYourRecord).getVisibility());
		click(details, R.id.llYourRecord);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(dialog).getItems();
		assertEquals(2, items.length);
		// The rows are compared as a set, since their order is not fixed; clicking row 1 must
		// start RePlay with that row's file name.
		assertEquals(new HashSet<>(Arrays.asList(label(names[0]), label(names[1]))),
				new HashSet<>(Arrays.asList(items[0].toString(), items[1].toString())));
		shadowOf(dialog).clickOnItem(1);
		Intent intent = shadowOf(details).getNextStartedActivity();
		assertEquals(RePlay.class.getName(), intent.getComponent().getClassName());
		assertEquals(items[1].toString(), label(intent.getStringExtra(Constants.fileNameKey)));
		assertEquals(LINK, intent.getStringExtra(Constants.songYoutubeIdKey));
		assertEquals(TITLE, intent.getStringExtra(Constants.songTitleKey));
	}

	@Test
	public void yourRecordsWithoutTakesSaysSo() throws Exception {
		// With only an empty take and another song's take, the row is hidden and a click gives a
		// toast rather than a chooser.
		take(LINK + "16096320000000.wav", 0);
		take("xUdl7dXTPyL16097184000000.wav", 100);
		SingDetails details = details();
		assertEquals(View.GONE, details.findViewById(R.id.llYourRecord).getVisibility());
		click(details, R.id.llYourRecord);
		assertEquals(details.getString(R.string.khongcobanghi), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void scoreBandsFollowTheShareOfTheVideoSung() throws Exception {
		SingDetails details = details();
		click(details, R.id.llJustSing);
		Intent request = shadowOf(details).getNextStartedActivityForResult().intent;
		shadowOf(details).receiveResult(request, Activity.RESULT_CANCELED, null);
		// A cancelled result and one whose video length is 0 show no dialog.
		shadowOf(details).receiveResult(request, Activity.RESULT_OK, lengths(500, 0));
		assertNull(ShadowDialog.getLatestDialog());
		// 49 ms sung out of 100 scores 0.
		shadowOf(details).receiveResult(request, Activity.RESULT_OK, lengths(49, 100));
		assertEquals(0, score(0, 0));
		ValueAnimator.setDurationScale(0); // counting up is checked in the sessions' tests
		int lowest = 99;
		for (int i = 0; i < 20; i++) {
			// Shares of 50 and 89 percent must score 60 to 99 and, across 20 tries, at least once
			// below 80. Shares from 90 to 115 percent must each score 80 to 99.
			shadowOf(details).receiveResult(request, Activity.RESULT_OK, lengths(i % 2 == 0 ? 50 : 89, 100));
			lowest = Math.min(lowest, score(60, 99));
		}
		for (int i = 0; i < 6; i++) {
			shadowOf(details).receiveResult(request, Activity.RESULT_OK, lengths(90 + 5 * i, 100));
			score(80, 99);
		}
		assertTrue(lowest < 80);
	}
}
