/*
 * Reacts to tutorial video playback events, and only the start of playback does anything because
 * the other callbacks are empty.
 */
package com.elritra.gamepadlocker.view;

import android.content.pm.ActivityInfo;

import com.google.android.youtube.player.YouTubePlayer.PlaybackEventListener;

class TutorialPlaybackListener implements PlaybackEventListener {

    final TutorialActivity tutorialActivity;


    TutorialPlaybackListener(TutorialActivity tutorialActivity) {
        this.tutorialActivity = tutorialActivity;
    }

    @Override
    public void onPlaying() {
        // When playing outside fullscreen, the requested orientation follows the sensor so the
        // user can rotate the device freely.
        if (!tutorialActivity.fullscreen) {
            tutorialActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onBuffering(boolean b) {

    }

    @Override
    public void onSeekTo(int i) {

    }
}
