/*
 * Handles a choice in a list dialog of recordings by starting the RePlay activity for the chosen
 * file. It passes the song's id, artist, title and YouTube link, together with the name of the
 * chosen file, as intent extras.
 */
package com.jalvetix.singkaraokeandrecord;

import android.content.DialogInterface;
import android.content.Intent;

import com.jalvetix.utils.Constants;

final class SingDetailsReplayClickListener implements DialogInterface.OnClickListener {

	  private SingDetails activity;
	  
	  SingDetailsReplayClickListener(SingDetails activity) {
          this.activity = activity;
  	  }
	  
	  public final void onClick(DialogInterface dialog, int which) {
          Intent intent = new Intent();
          intent.setClass(activity, RePlay.class);

          intent.putExtra(Constants.songIdKey, activity.song.getSongId());
          intent.putExtra(Constants.songArtistKey, activity.song.getArtist());
          intent.putExtra(Constants.songTitleKey, activity.song.getTitle());
          intent.putExtra(Constants.songYoutubeIdKey, activity.song.getLinkYoutube());
          // which is used as an index into activity.recordings, so the dialog's items must be in
          // the same order as that array.
          intent.putExtra(Constants.fileNameKey, activity.recordings[which].getName());
          activity.startActivity(intent);		
	  }
	  
}
