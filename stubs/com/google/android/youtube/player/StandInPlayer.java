/*
 * Stand-in for the YouTube player, a renderer that is not rebuilt here: it keeps the loaded video,
 * its flags and its listeners and reports their events, and plays nothing.
 */
package com.google.android.youtube.player;

public class StandInPlayer implements YouTubePlayer {
    private String videoId;
    private int fullscreenFlags;
    private boolean fullscreen;
    private boolean showFullscreenButton = true;
    private OnFullscreenListener fullscreenListener;
    private PlaybackEventListener playbackListener;
    private PlayerStateChangeListener stateListener;

    @Override
    public void loadVideo(String videoId) {
        this.videoId = videoId;
        if (stateListener != null) {
            stateListener.onLoading();
            stateListener.onLoaded(videoId);
        }
    }

    public String getVideoId() {
        return videoId;
    }

    @Override
    public void pause() {
        if (playbackListener != null) {
            playbackListener.onPaused();
        }
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        if (this.fullscreen != fullscreen) {
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(fullscreen);
            }
        }
    }

    @Override
    public void setShowFullscreenButton(boolean show) {
        showFullscreenButton = show;
    }

    @Override
    public void addFullscreenControlFlag(int flag) {
        fullscreenFlags |= flag;
    }

    @Override
    public void setFullscreenControlFlags(int flags) {
        fullscreenFlags = flags;
    }

    @Override
    public int getFullscreenControlFlags() {
        return fullscreenFlags;
    }

    // Nothing plays, so no time passes
    @Override
    public int getCurrentTimeMillis() {
        return 0;
    }

    @Override
    public int getDurationMillis() {
        return 0;
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
        fullscreenListener = listener;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackListener = listener;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        stateListener = listener;
    }

    /**
     * The host's part: what a real player reports when the loaded video has played to its end.
     */
    public void reachEnd() {
        if (stateListener != null) {
            stateListener.onVideoEnded();
        }
    }
}
