package com.jalvetix.singkaraokeandrecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.jalvetix.model.SongItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: plays the host's part, opening the launcher activity the manifest names and following
 * each activity it starts until Main shows its first page of songs, then prints that screen.
 */
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		while (!(activity instanceof Main)) {
			activity = follow(activity);
		}
		Main main = (Main) activity;
		System.out.println("== " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle() + " ==");
		ListView list = (ListView) main.findViewById(R.id.lstContent);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			SongItem song = (SongItem) list.getAdapter().getItem(i);
			System.out.println((i + 1) + ". " + song.getTitle() + " - " + song.getArtist());
		}
	}
}
