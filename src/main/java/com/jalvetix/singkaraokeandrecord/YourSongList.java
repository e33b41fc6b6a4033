/*
 * Lists the recordings saved in the app's song folder on external storage and opens YourSong for
 * the one tapped. loadRecordings scans the folder into TagItem entries, reusing imageUrl for the
 * file path, code for the song title and label for the video id parsed from the file name.
 * bindAdapter puts a fresh YourSongListAdapter on the list. Both run again on every resume that
 * follows a pause, so changes to the folder show up on return.
 */
package com.jalvetix.singkaraokeandrecord;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalvetix.model.TagItem;
import com.jalvetix.utils.Constants;

import java.io.File;
import java.util.ArrayList;

public class YourSongList extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private AdView adView;
	
    private LinearLayout backLayout, openFolderLayout;
    private ListView songList;
    /**
     * Replaced, not cleared, on each reload; onItemClick indexes it by row position, so it must be
     * the list the current adapter was built on.
     */
    private ArrayList<TagItem> recordings;
    
    /**
     * Set by the first pause and never cleared, so every later resume reloads.
     */
    private boolean paused;

    Context context;
    private YourSongListAdapter adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yoursong_list);
        context = this;
        
        backLayout = (LinearLayout) findViewById(R.id.llBack);
        songList = (ListView) findViewById(R.id.lstYourSong);
        openFolderLayout = (LinearLayout) findViewById(R.id.llOpenfolder);
        
        backLayout.setOnClickListener(this);
        openFolderLayout.setOnClickListener(this);
        songList.setOnItemClickListener(this);

        loadRecordings();
        bindAdapter();
        
        // AdMob
        AdRequest adRequest = new AdRequest.Builder().build();
        adView = (AdView)this.findViewById(R.id.ad);
        adView.loadAd(adRequest);
    }
    
    private void loadRecordings() {
        recordings = new ArrayList<>();
        
        String directoryPath = Environment.getExternalStorageDirectory() + Constants.karaokeFolder + Constants.songFolder;
        File directory = new File(directoryPath);
        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // empty.
        File[] files = directory.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                try
                {
                    String filename = files[i].getName();
                    // Names are expected as title_videoId.ext, so MySong_abc_123.aac gives
                    // extension aac, displayName MySong_abc_123, title MySong and id abc_123: the
                    // title (saved without underscores) ends at the first underscore. A name with
                    // no underscore or no dot throws on a negative end index; either is logged and
                    // skipped.
                    String extension = filename.substring(filename.lastIndexOf(".") + 1);
                    String displayName = filename.substring(0, filename.length() - extension.length() - 1);

                    String songTitle = displayName.substring(0, displayName.indexOf("_"));
                    String youtubeId = displayName.substring(displayName.indexOf("_") + 1);
                    // The split runs before this check, so only aac and wav files that also fit
                    // the name pattern are listed.
                    if(extension.equals("aac") || extension.equals("wav"))
                    {
                        TagItem item = new TagItem();
                        // Built by plain concatenation, so the path matches the listed file only
                        // when the folder string ends with a separator.
                        String songpath = directoryPath + filename;
                        item.setImageUrl(songpath);
                        item.setCode(songTitle);
                        item.setLabel(youtubeId);
                        recordings.add(item);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    
    private void bindAdapter(){
        adapter = new YourSongListAdapter(this, recordings);
        songList.setAdapter(adapter);
    }
    
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.llBack:
			finish();
			break;
		case R.id.llOpenfolder:
			try {
		        Intent intent = new Intent(Intent.ACTION_VIEW);
                // Asks for any app that handles the folder path with the resource/folder type; any
                // exception from building or launching the chooser is logged and ignored.
                intent.setDataAndType(Uri.parse(Environment.getExternalStorageDirectory() + Constants.karaokeFolder + Constants.songFolder), "resource/folder");
                startActivity(Intent.createChooser(intent, getString(R.string.open_folder)));
	        }
	        catch (Exception e) {
	        	e.printStackTrace();
	        }
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only rows of songList open a recording; the title, path and video id go to YourSong
		// under the keys it reads.
		if(parent.getId() == songList.getId()) {
			Intent intent = new Intent();
			intent.setClass(context, YourSong.class);
	        intent.putExtra(Constants.fileNameKey, recordings.get(position).getCode());
	        intent.putExtra(Constants.filePathKey, recordings.get(position).getImageUrl());
	        intent.putExtra(Constants.songYoutubeIdKey, recordings.get(position).getLabel());
	        startActivity(intent);
		}
	}
    
    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }
    
    @Override
    protected void onResume() {
    	// Skipped on the first resume after onCreate, which has just loaded the list itself.
    	if(paused) {
    		try {
	            loadRecordings();
	            bindAdapter();
            }
            catch (Exception e) {
    			e.printStackTrace();
            }
    	}
    	
    	super.onResume();
    }
}
