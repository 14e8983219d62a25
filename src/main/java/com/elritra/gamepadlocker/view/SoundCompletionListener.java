/*
 * Frees a finished unlock-sound preview and clears SettingsActivity's reference only if that
 * reference is still this player.
 */
package com.elritra.gamepadlocker.view;

import android.media.MediaPlayer;

class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
	final SoundPreferenceListener owner;

	SoundCompletionListener(SoundPreferenceListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		player.release();
		// A newer selection may already have replaced the field, and that newer player must not be
		// nulled.
		if (owner.settingsActivity.unlockSound == player) {
			owner.settingsActivity.unlockSound = null;
		}
	}
}
