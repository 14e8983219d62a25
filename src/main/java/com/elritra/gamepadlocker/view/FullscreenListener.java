/*
 * Keeps TutorialActivity's fullscreen flag in step with the YouTube player, and shows the player's
 * fullscreen button only while it is not fullscreen.
 */
package com.elritra.gamepadlocker.view;

import com.google.android.youtube.player.YouTubePlayer;

class FullscreenListener implements YouTubePlayer.OnFullscreenListener {
	final TutorialActivity activity;
	
	FullscreenListener(TutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFullscreen(boolean isFullscreen) {
		activity.fullscreen = isFullscreen;
		activity.player.setShowFullscreenButton(!isFullscreen);
	}
}
