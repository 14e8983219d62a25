/*
 * Stand-in for the YouTube player API, which no package registry serves: the interface and its
 * listeners, as far as the app uses them. StandInPlayer is the player behind it.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {
    int FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE = 4;
    int FULLSCREEN_FLAG_CUSTOM_LAYOUT = 8;

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    /**
     * Only UNKNOWN exists here, while the YouTube API's ErrorReason also names causes such as
     * NOT_PLAYABLE and NETWORK_ERROR.
     */
    enum ErrorReason {
        UNKNOWN
    }

    void loadVideo(String videoId);

    void pause();

    void setFullscreen(boolean fullscreen);

    void setShowFullscreenButton(boolean show);

    void addFullscreenControlFlag(int flag);

    void setFullscreenControlFlags(int flags);

    int getFullscreenControlFlags();

    int getCurrentTimeMillis();

    int getDurationMillis();

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);
}
