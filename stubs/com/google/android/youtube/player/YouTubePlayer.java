// Stand-in for the YouTube Android Player API's YouTubePlayer interface and its nested types.
package com.google.android.youtube.player;

/**
 * Declares only part of the real YouTubePlayer interface; methods such as loadVideo or isPlaying
 * are absent from this stub.
 */
public interface YouTubePlayer {

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    enum PlayerStyle { DEFAULT, MINIMAL, CHROMELESS }

    enum ErrorReason { INTERNAL_ERROR, NOT_PLAYABLE, NETWORK_ERROR, UNKNOWN }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    void addFullscreenControlFlag(int flag);

    void setPlayerStyle(PlayerStyle style);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void cueVideo(String videoId);

    void play();

    void pause();

    void seekToMillis(int millis);

    int getCurrentTimeMillis();

    int getDurationMillis();

    void release();
}
