/*
 * Shows the songs of one artist, chosen by the id and name passed in the launching Intent, as an
 * endlessly scrolling list. onCreate wires the views, loads a Google banner and a Facebook banner,
 * binds a SongAdapter to the songs list and asks SongByArtistLoadTask for the first page. The load
 * task gets this activity, and the page, loading and allLoaded fields are package-visible, so it
 * can read and set them. onScroll asks for the next page each time the last row comes into view.
 * Tapping a row opens SingDetails for that song.
 */
package com.jalvetix.singkaraokeandrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalvetix.adapter.SongAdapter;
import com.jalvetix.model.SongItem;
import com.jalvetix.utils.Constants;

import java.util.ArrayList;

public class SongByArtist extends Activity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    AdView adView;
	com.facebook.ads.AdView fanAdView;
    private LinearLayout adContainer;
    
	private TextView titleView;
    private LinearLayout backLayout;
    private ListView songList;
    
	/**
	 * Backing list for the adapter; onItemClick indexes it by the row position the ListView
	 * reports.
	 */
	ArrayList<SongItem> songs = new ArrayList<SongItem>();
    SongAdapter adapter;
    /**
     * While true, onScroll starts no further page; SongByArtistLoadTask sets it while a page loads.
     */
    boolean loading = false;
    /**
     * Once true, scrolling to the end requests no more pages.
     */
    boolean allLoaded = false;
    
    /**
     * Page number of the next request; it starts at 1 and onScroll advances it before each further
     * load.
     */
    int page = 1;
    int pageSize = 20;
    /**
     * Defaults to 0 when the Intent carries no artistId extra.
     */
    int artistId = 0;
    private String artistName = "";
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.song_by_artist);
		
        backLayout = (LinearLayout) findViewById(R.id.llBack);
        titleView = (TextView) findViewById(R.id.txtTitle);
        songList = (ListView) findViewById(R.id.lstSongByArtist);
        backLayout.setOnClickListener(this);
        
        artistId = getIntent().getIntExtra("artistId", 0);
        artistName = getIntent().getStringExtra("artistName");
        // A missing or empty name leaves the title the layout already has.
        if(artistName != null && artistName.length() > 0) {
        	titleView.setText(artistName);
        }
        
		// Google Ad
		adContainer = (LinearLayout) findViewById(R.id.adViewContainer);
        adView = (AdView)this.findViewById(R.id.ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        
        // Facebook Ad
        fanAdView = new com.facebook.ads.AdView(this, getString(R.string.banner_ad_fan), AdSize.BANNER_320_50);
        adContainer.addView(fanAdView);
        fanAdView.loadAd();
        fanAdView.setAdListener(new SongByArtistAdListener(this));
        
        songList.setOnItemClickListener(this);
        songList.setOnScrollListener(this);
        
        // The adapter is built over songs, the same list onItemClick reads from.
        adapter = new SongAdapter(songs, this, "");
        songList.setAdapter(adapter);
        
        loadSongs();
	}
	
	private void loadSongs() {
		new SongByArtistLoadTask(this).execute();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.llBack:
			finish();
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        SongItem songItem = songs.get(position);
        intent.putExtra(Constants.songIdKey, songItem.getSongId());
        intent.putExtra(Constants.songArtistKey, songItem.getArtist());
        intent.putExtra(Constants.songTitleKey, songItem.getTitle());
        intent.putExtra(Constants.songYoutubeIdKey, songItem.getLinkYoutube());
        intent.setClass(this, SingDetails.class);
        startActivity(intent);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public void onScroll(AbsListView lv, int firstVisible, int visibleCount, int totalCount) {
		// An empty list is skipped: with no rows, firstVisible plus visibleCount is 0, equal to
		// totalCount, so a load would otherwise fire before the first page arrives.
		if(loading || totalCount == 0) {
			return;
		}
		else {
	        // True when the last row is visible. For example, 20 rows with firstVisible 12 and
	        // visibleCount 8 gives 12 + 8 = 20, so page moves from 1 to 2 and the next page is
	        // requested.
	        if(totalCount == (firstVisible + visibleCount) && !allLoaded) {
	            page++;
	            loadSongs();
	        }
		}
	}
}
