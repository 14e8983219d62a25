package com.elritra.gamepadlocker.view;

import android.media.MediaPlayer;

class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
	final SoundPreferenceListener owner;

	SoundCompletionListener(SoundPreferenceListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		if (owner.settingsActivity.unlockSound != null) {
			owner.settingsActivity.unlockSound.release();
			owner.settingsActivity.unlockSound = null;
		}
	}
}
