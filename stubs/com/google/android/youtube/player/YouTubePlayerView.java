// Stand-in for the YouTube Android Player API's YouTubePlayerView: an empty FrameLayout that
// hands out a clock-only player (StandInPlayer) whose every video lasts videoLengthMillis.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    /** The length of every video the stand-in plays. */
    public static int videoLengthMillis = 60000;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        final YouTubePlayer player = new StandInPlayer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
                }
            }
        });
    }
}
