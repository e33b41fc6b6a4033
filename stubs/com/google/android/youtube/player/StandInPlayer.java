// Stand-in for the YouTube player itself: plays no video, only keeps a clock on the main looper
// (SystemClock.uptimeMillis) and reports the video's end after YouTubePlayerView.videoLengthMillis.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

class StandInPlayer implements YouTubePlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerStateChangeListener stateListener;
    private PlaybackEventListener playbackListener;
    private boolean cued;
    private boolean playing;
    /** Position at the last play, pause or seek. */
    private int basePosition;
    /** Uptime at the last play, pause or seek. */
    private long baseUptime;

    private final Runnable endOfVideo = new Runnable() {
        @Override
        public void run() {
            playing = false;
            basePosition = YouTubePlayerView.videoLengthMillis;
            baseUptime = SystemClock.uptimeMillis();
            if (stateListener != null) {
                stateListener.onVideoEnded();
            }
        }
    };

    @Override
    public void addFullscreenControlFlag(int flag) {
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        stateListener = listener;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackListener = listener;
    }

    @Override
    public void cueVideo(final String videoId) {
        handler.removeCallbacks(endOfVideo);
        cued = true;
        playing = false;
        basePosition = 0;
        baseUptime = SystemClock.uptimeMillis();
        if (stateListener != null) {
            stateListener.onLoading();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onLoaded(videoId);
                }
            }
        });
    }

    @Override
    public void play() {
        basePosition = getCurrentTimeMillis();
        baseUptime = SystemClock.uptimeMillis();
        playing = true;
        handler.removeCallbacks(endOfVideo);
        handler.postDelayed(endOfVideo, YouTubePlayerView.videoLengthMillis - basePosition);
        if (stateListener != null) {
            stateListener.onVideoStarted();
        }
        if (playbackListener != null) {
            playbackListener.onPlaying();
        }
    }

    @Override
    public void pause() {
        basePosition = getCurrentTimeMillis();
        baseUptime = SystemClock.uptimeMillis();
        playing = false;
        handler.removeCallbacks(endOfVideo);
        if (playbackListener != null) {
            playbackListener.onPaused();
        }
    }

    @Override
    public void seekToMillis(int millis) {
        basePosition = Math.max(0, Math.min(millis, YouTubePlayerView.videoLengthMillis));
        baseUptime = SystemClock.uptimeMillis();
        if (playing) {
            handler.removeCallbacks(endOfVideo);
            handler.postDelayed(endOfVideo, YouTubePlayerView.videoLengthMillis - basePosition);
        }
        if (playbackListener != null) {
            playbackListener.onSeekTo(millis);
        }
    }

    @Override
    public int getCurrentTimeMillis() {
        if (!playing) {
            return basePosition;
        }
        long position = basePosition + (SystemClock.uptimeMillis() - baseUptime);
        return (int) Math.min(position, YouTubePlayerView.videoLengthMillis);
    }

    @Override
    public int getDurationMillis() {
        // Unlike the real player, which reports the loaded video's own length, this gives the
        // fixed YouTubePlayerView.videoLengthMillis once any video is cued, and 0 before that.
        return cued ? YouTubePlayerView.videoLengthMillis : 0;
    }

    @Override
    public void release() {
        basePosition = getCurrentTimeMillis();
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }
}
