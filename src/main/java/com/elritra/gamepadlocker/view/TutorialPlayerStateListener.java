/*
 * Handles the tutorial video's player state, and only the end of the video does anything: it
 * records an event with the video's duration, pauses the player and, in normal mode, moves on to
 * pattern setup for the chosen gamepad type.
 */
package com.elritra.gamepadlocker.view;

import com.google.android.youtube.player.YouTubePlayer.ErrorReason;
import com.google.android.youtube.player.YouTubePlayer.PlayerStateChangeListener;
import com.elritra.gamepadlocker.util.AppUtils;

class TutorialPlayerStateListener implements PlayerStateChangeListener {

    final TutorialActivity tutorialActivity;


    TutorialPlayerStateListener(TutorialActivity tutorialActivity) {
        this.tutorialActivity = tutorialActivity;
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onLoaded(String s) {

    }

    @Override
    public void onAdStarted() {

    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onVideoEnded() {
        AppUtils.sendEvent(tutorialActivity, "Preferences Category", "Tutorial Video Ended", Integer.toString(tutorialActivity.player.getDurationMillis()));

        tutorialActivity.player.pause();

        // Calling equals on the constant keeps a null mode from throwing, and any other mode
        // leaves the user on the paused video.
        if ("normal_mode".equals(tutorialActivity.mode)) {
            tutorialActivity.launchPatternSetup(tutorialActivity.gamepadType);
        }
    }

    @Override
    public void onError(ErrorReason errorReason) {

    }
}
