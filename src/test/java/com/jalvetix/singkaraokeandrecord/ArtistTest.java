/*
 * Robolectric tests that drive the artist screens against the song server that AppTest starts.
 * Main's artist row opens Artist, whose list fills page by page as the test reports scrolls.
 * Tapping an artist opens SongByArtist, and its first song opens SingDetails. Each step opens the
 * intent the previous activity started. The assertions check the page sizes (20, then a short
 * page) and that nothing more is added once a short page arrives.
 */
package com.jalvetix.singkaraokeandrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.model.ArtistItem;
import com.jalvetix.model.SongItem;

import org.junit.Test;

/** Artist and SongByArtist, page by page from the stand-in server. */
public class ArtistTest extends AppTest {

	/** Artist as Main's drawer row opens it. */
	private static Artist openArtist() throws Exception {
		Main main = open(Main.class, new Intent());
		main.findViewById(R.id.llArtist).performClick();
		// follow opens the activity Main started last, so the click must have started Artist or
		// the cast fails.
		return (Artist) follow(main);
	}

	/** Lets the list report its last row as visible, as the ListView does on a scroll. */
	private static void scrollToEnd(ListView list, OnScrollListener listener) {
		int total = list.getAdapter().getCount();
		// With 20 rows this reports first visible 12 and 8 visible, and 12 + 8 reaches the total,
		// so the last row is in view. With 3 rows it reports 0 and 3.
		listener.onScroll(list, Math.max(0, total - 8), Math.min(8, total), total);
		// Idling the main looper delivers the page load's result before the test reads the count.
		idle();
	}

	private static String artistAt(ListView list, int row) {
		return ((ArtistItem) list.getAdapter().getItem(row)).getArtistName();
	}

	@Test
	public void artistsLoadPageByPageUntilAShortPage() throws Exception {
		Artist artist = openArtist();
		ListView list = (ListView) artist.findViewById(R.id.lstArtist);
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("Alma Verde", artistAt(list, 0));
		assertEquals("Alma Verde", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());

		scrollToEnd(list, artist);
		// 20 + 4 = 24, so the second page held only 4 artists.
		assertEquals(24, list.getAdapter().getCount());
		assertEquals("Yara Delacroix", artistAt(list, 23));

		scrollToEnd(list, artist); // the page of 4 was the last
		assertEquals(24, list.getAdapter().getCount());
		// The page is still 2 after the extra scroll, which shows no third page was counted.
		assertEquals(2, artist.page);

		artist.findViewById(R.id.llBack).performClick();
		assertTrue(artist.isFinishing());
	}

	@Test
	public void tappedArtistListsItsSongsAndASongOpensSingDetails() throws Exception {
		Artist artist = openArtist();
		ListView artists = (ListView) artist.findViewById(R.id.lstArtist);
		// Clicks row 0, which the first test shows is Alma Verde.
		artists.performItemClick(null, 0, 0);
		SongByArtist songsOf = (SongByArtist) follow(artist);

		assertEquals("Alma Verde", ((TextView) songsOf.findViewById(R.id.txtTitle)).getText().toString());
		ListView list = (ListView) songsOf.findViewById(R.id.lstSongByArtist);
		ListAdapter adapter = list.getAdapter();
		assertEquals(20, adapter.getCount());
		scrollToEnd(list, songsOf);
		// 20 + 2 = 22, so the second page was the short one.
		assertEquals(22, adapter.getCount());
		scrollToEnd(list, songsOf); // 2 songs were the last page
		assertEquals(22, adapter.getCount());
		assertEquals(2, songsOf.page);
		for (int i = 0; i < adapter.getCount(); i++) {
			// Every loaded song, across both pages, must belong to the tapped artist.
			assertEquals("Alma Verde", ((SongItem) adapter.getItem(i)).getArtist());
		}

		list.performItemClick(null, 0, 0);
		SingDetails details = (SingDetails) follow(songsOf);
		// These values arrive through the intent that follow opens, so they show what SongByArtist
		// passed on for its first row.
		assertEquals(1, details.song.getSongId());
		assertEquals("Alma Verde", details.song.getArtist());
		assertEquals("Blue Balloon", details.song.getTitle());
		assertEquals("GjtEkDnNfri", details.song.getLinkYoutube());

		songsOf.findViewById(R.id.llBack).performClick();
		// The back row finishes the activity rather than starting another one.
		assertTrue(songsOf.isFinishing());
	}
}
