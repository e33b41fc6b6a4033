/*
 * Drives Main under Robolectric, opened the way Splash opens it, and checks what its song list
 * shows. That covers newest songs paged twenty at a time, the popular, album, favorite, recent and
 * record lists, and search with its suggestions. It also covers song and drawer taps that start
 * other screens, and the back key with the drawer, the advert and the exit dialog. The private
 * helpers read titles from the list adapter, fake the ListView's scroll report, tap views and idle
 * the main looper so posted work has run before any assertion. Main.categoryId is a static field,
 * so a value set before one test can still be there when a later test starts Main.
 */
package com.jalvetix.singkaraokeandrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.model.SongItem;
import com.jalvetix.utils.AppUtils;
import com.jalvetix.utils.Constants;
import com.jalvetix.utils.SongDatabase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Main's song lists, paging, search, song taps and back key. */
public class MainTest extends AppTest {

	/** Main as the program opens it: Splash loads the startup data and starts it. */
	private static Main start() throws Exception {
		// The cast holds only when the screen that follows Splash is a Main; any other class fails
		// with ClassCastException.
		return (Main) follow(open(Splash.class, new Intent()));
	}

	/**
	 * Reads titles from the adapter in row order and asks for the count on every pass, so rows
	 * added by later pages are included.
	 */
	private static List<String> titles(Main main) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < main.songList.getAdapter().getCount(); i++) {
			titles.add(((SongItem) main.songList.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	/** The ListView's report that its last row has come into view. */
	private static void scrollToEnd(Main main) {
		int total = main.songList.getAdapter().getCount();
		// With total rows, a first visible row of total-5 and 5 visible rows, the last visible row
		// is total-1. For example, 20 rows give 15 plus 5 = 20 = total. The idle lets the page
		// load run before the caller counts rows.
		main.onScroll(main.songList, total - 5, 5, total);
		idle();
	}

	private static void tap(Main main, int id) {
		// The idle after the click drains the main looper, so any list swap the listener posts is
		// done before the caller reads the list.
		main.findViewById(id).performClick();
		idle();
	}

	private static String title(Main main) {
		return ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString();
	}

	private static SearchView searchView(Main main) {
		// main.searchView is set only once the options menu is built, so the menu is invalidated
		// and the looper idled before the field is read.
		main.invalidateOptionsMenu();
		idle();
		return main.searchView;
	}

	private static List<String> suggestions(Main main) {
		List<String> shown = new ArrayList<>();
		Cursor cursor = main.suggestionAdapter.getCursor();
		// Walks the cursor until moveToPosition fails past the last row, reading column 1 as the
		// shown text.
		for (int i = 0; cursor.moveToPosition(i); i++) {
			shown.add(cursor.getString(1));
		}
		return shown;
	}

	/**
	 * A minimal SongItem for database inserts and play reports; the video link comes from the id,
	 * for example id 45 gives vid45.
	 */
	private static SongItem song(int id, String title) {
		SongItem song = new SongItem();
		song.setSongId(id);
		song.setTitle(title);
		song.setArtist("Someone");
		song.setLinkYoutube("vid" + id);
		return song;
	}

	@Test
	public void newestLoadsPageByPageUntilAShortPage() throws Exception {
		Main.categoryId = 3; // an album left selected by an earlier screen must not leak into newest
		Main main = start();
		// The first page holds 20 rows; row 0's view is bound as well, to check the artist text
		// that sits beside the title.
		assertEquals(20, titles(main).size());
		assertEquals("Open Road Song", titles(main).get(0));
		assertEquals("Summer Rain", titles(main).get(19));
		View row = main.songList.getAdapter().getView(0, null, main.songList);
		assertEquals("Mina Aurelio", ((TextView) row.findViewById(R.id.txtArtist)).getText().toString());

		// Each scroll to the end fetches the next page: 20 rows become 40, then the third page
		// brings only 5 more, for 45.
		scrollToEnd(main);
		assertEquals(40, titles(main).size());
		assertEquals("Silver Kite", titles(main).get(20));
		assertFalse(main.noMorePages);
		scrollToEnd(main);
		assertEquals(45, titles(main).size());
		assertEquals("River of Glass", titles(main).get(44));
		assertTrue(main.noMorePages); // 5 < 20: the last page
		// Once noMorePages is set, another scroll fetches nothing: the count stays 45 and page
		// stays 3.
		scrollToEnd(main);
		assertEquals(45, titles(main).size());
		assertEquals(3, main.page);
	}

	@Test
	public void pagingWaitsForTheLastRowAndTheLoadAndStopsOnWholeLists() throws Exception {
		Main main = start();
		main.onScroll(main.songList, 0, 10, 20); // last row not yet in view
		idle();
		main.loading = true; // a page is on its way
		scrollToEnd(main);
		main.loading = false;
		// Neither the scroll short of the last row nor the one made while loading was true fetched
		// a page, so the count and page number are unchanged.
		assertEquals(20, titles(main).size());
		assertEquals(1, main.page);

		scrollToEnd(main);
		assertEquals(40, titles(main).size());
		tap(main, R.id.llPopular); // page 1 of another tab replaces the list
		assertEquals(20, titles(main).size());

		SongDatabase db = new SongDatabase(main);
		// Inserts ids 1 to 20 titled Song 1 to Song 20, so the favorite list is exactly one page's
		// worth of rows.
		for (int i = 1; i <= 20; i++) {
			db.insertFavorite(song(i, "Song " + i));
		}
		tap(main, R.id.llFavorite);
		scrollToEnd(main); // a local list comes whole, even a full page of it
		assertEquals(20, titles(main).size());
	}

	@Test
	public void popularFollowsReportedPlaysAndAnAlbumListsItsSongs() throws Exception {
		Main main = start();
		// Two plays for song 45 and one for song 44 are expected to rank those two first and
		// second on the popular list, ahead of Blue Balloon.
		AppUtils.reportSongPlay(main, song(45, ""));
		AppUtils.reportSongPlay(main, song(45, ""));
		AppUtils.reportSongPlay(main, song(44, ""));
		// The idle lets the play reports finish before the popular tab loads.
		idle();
		tap(main, R.id.llPopular);
		assertEquals(main.getString(R.string.popular), title(main));
		assertEquals("Echo Valley", titles(main).get(0));
		assertEquals("Velvet Morning", titles(main).get(1));
		assertEquals("Blue Balloon", titles(main).get(2));

		ListView albums = main.categoryList;
		// The album list is a separate ListView with four entries. Clicking row 0 sets the toolbar
		// title to that album's name and lists its nine songs.
		assertEquals(4, albums.getAdapter().getCount());
		albums.performItemClick(albums.getAdapter().getView(0, null, albums), 0, 0);
		idle();
		assertEquals("Golden Hits", title(main));
		assertEquals(9, titles(main).size());
		assertEquals("Hello Stranger", titles(main).get(0));
		assertEquals("Broken Compass", titles(main).get(8));
	}

	@Test
	public void favoriteRecentAndYourRecordListTheLocalTables() throws Exception {
		Main main = start();
		SongDatabase db = new SongDatabase(main);
		db.insertFavorite(song(1, "Blue Balloon"));
		db.insertFavorite(song(3, "Whispering Pines"));
		db.insertRecent(song(4, "Crimson Sky"));
		db.insertRecord(song(8, "Little Lighthouse"));
		tap(main, R.id.llFavorite);
		assertEquals(main.getString(R.string.favorite), title(main));
		// Favorites come newest first: Whispering Pines, inserted second, is listed before Blue
		// Balloon.
		assertEquals("[Whispering Pines, Blue Balloon]", titles(main).toString());
		// Each tab lists only its own table's rows: one recent song, then one recorded song.
		tap(main, R.id.llRecent);
		assertEquals("[Crimson Sky]", titles(main).toString());
		tap(main, R.id.llYourRecord);
		assertEquals("[Little Lighthouse]", titles(main).toString());
	}

	@Test
	public void searchSuggestsListsPagesAndClosesBackToTheTab() throws Exception {
		Main main = start();
		SearchView search = searchView(main);
		assertNotNull(search);
		// The search button expands the view so that typed queries reach the suggestion adapter.
		search.findViewById(R.id.search_button).performClick();
		// Submit false only filters the suggestions; it runs no search.
		search.setQuery("lan", false);
		idle();
		assertEquals("[Lantern Bay]", suggestions(main).toString()); // not "Paper Lanterns"

		search.setQuery("alma", true); // artist Alma Verde: 22 songs
		idle();
		// A submitted search pages like newest: 20 rows first, then the last 2, with noMorePages
		// set because 2 is below 20.
		assertEquals(20, titles(main).size());
		assertEquals("Blue Balloon", titles(main).get(0));
		scrollToEnd(main);
		assertEquals(22, titles(main).size());
		assertTrue(main.noMorePages);

		// The query is cleared before close is clicked. Closing is then expected to restore the
		// newest tab at page 1, and its paging still brings Silver Kite in at row 20.
		search.setQuery("", false);
		search.findViewById(R.id.search_close_btn).performClick();
		idle();
		assertEquals(20, titles(main).size());
		assertEquals("Open Road Song", titles(main).get(0));
		scrollToEnd(main);
		assertEquals("Silver Kite", titles(main).get(20));
	}

	@Test
	public void aTappedSuggestionSearchesItsOwnText() throws Exception {
		Main main = start();
		SearchView search = searchView(main);
		search.findViewById(R.id.search_button).performClick();
		search.setQuery("moon", false);
		idle();
		assertEquals("[Moonbeam Serenade, Moonlight Road]", suggestions(main).toString());
		main.suggestionAdapter.getView(1, null, main.songList); // the dropdown binds its last row
		((AutoCompleteTextView) search.findViewById(R.id.search_src_text)).getOnItemClickListener().onItemClick(null, null, 0, 0);
		idle();
		// Only the tapped row's text is searched, so Moonbeam Serenade alone is listed, not both
		// moon matches.
		assertEquals("[Moonbeam Serenade]", titles(main).toString());
	}

	@Test
	public void suggestionsHoldEachLoadedTitleOnce() throws Exception {
		Main main = start();
		// Suggestions are filled from the lists that load; the newest page gives 20 titles.
		assertEquals(20, main.suggestions.size());
		SongDatabase db = new SongDatabase(main);
		db.insertFavorite(song(3, "Whispering Pines")); // already on the newest page
		db.insertFavorite(song(99, "Unheard Tune"));
		tap(main, R.id.llFavorite);
		// Only the unseen title is appended, so the count goes from 20 to 21 and Unheard Tune sits
		// at index 20.
		assertEquals(21, main.suggestions.size());
		assertEquals("Unheard Tune", main.suggestions.get(20));
	}

	@Test
	public void aTappedSongOpensItsDetailsAndTheDrawerOpensArtistAndYourSong() throws Exception {
		Main main = start();
		// Clicking row 1 opens SingDetails with that row's song; the checks show that its id,
		// title, artist and video id all arrive.
		main.songList.performItemClick(main.songList.getAdapter().getView(1, null, main.songList), 1, 1);
		SingDetails details = (SingDetails) follow(main);
		assertEquals(3, details.song.getSongId());
		assertEquals("Whispering Pines", details.song.getTitle());
		assertEquals("Alma Verde", details.song.getArtist());
		assertEquals("FkThf4VucSm", details.song.getLinkYoutube());

		// The drawer's Artist and Your song rows each start their own screen, checked here by the
		// class of the screen that follows.
		tap(main, R.id.llArtist);
		assertTrue(follow(main) instanceof Artist);
		tap(main, R.id.llYourSong);
		assertTrue(follow(main) instanceof YourSongList);
	}

	@Test
	public void backClosesTheDrawerThenShowsTheAdvertWhoseInstallOpensTheStore() throws Exception {
		Main main = start();
		// The drawer is opened and its slide settled before the first back; that back is expected
		// to close it and show no dialog.
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		View panel = main.findViewById(R.id.llLeft);
		drawer.openDrawer(panel);
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(panel));
		back(main);
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(panel));
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

		// A second back, with the drawer closed, shows the advert dialog. Its install button
		// starts an ACTION_VIEW intent for the store page.
		back(main);
		Dialog advert = ShadowDialog.getLatestDialog();
		assertTrue(advert.isShowing());
		assertEquals("Karaoke Plus", ((TextView) advert.findViewById(R.id.txtName)).getText().toString());
		advert.findViewById(R.id.btnInstall).performClick();
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.example.karaokeplus", store.getDataString());
	}

	@Test
	public void backWithoutAnAdvertAsksToExit() {
		// What Splash hands over when the startup data could not be had.
		Main main = open(Main.class, new Intent().putExtra(Constants.adDataShowKey, ""));
		// With the advert extra set to the empty string, back shows the exit question instead of
		// an advert, and the positive button finishes Main.
		back(main);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.exit_app), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
	}

	/** Runs the drawer's slide to its end, as frames would. */
	private static void settle(DrawerLayout drawer) {
		// Fifty steps of 20 ms each give the slide one second of looper time.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			drawer.computeScroll();
		}
	}

	private static void back(Main main) {
		// onKeyDown must return true, showing that Main handled the back key itself.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		idle();
	}
}
