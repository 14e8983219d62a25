/*
 * Plays a preview when the unlock-sound preference changes. It releases any earlier preview,
 * builds a MediaPlayer for the chosen sound, and starts it. It then logs the choice through
 * AppUtils.sendEvent.
 */
package com.elritra.gamepadlocker.view;

import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.elritra.gamepadlocker.R;
import com.elritra.gamepadlocker.util.AppUtils;

class SoundPreferenceListener implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	final SettingsActivity settingsActivity;

	SoundPreferenceListener(SettingsActivity settingsActivity) {
		this.settingsActivity = settingsActivity;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (key.equals("selected_unlock_sound")) {
			// "2" is used when the key has no value, which selects the door-unlock sound.
			String soundId = prefs.getString(key, "2");
			if (settingsActivity.unlockSound != null) {
				settingsActivity.unlockSound.release();
			}

			if (soundId.equals("1")) {
				settingsActivity.unlockSound = MediaPlayer.create(
						settingsActivity, R.raw.game_start);
			} else if (soundId.equals("2")) {
				settingsActivity.unlockSound = MediaPlayer.create(
						settingsActivity, R.raw.door_unlock);
			} else {
				settingsActivity.unlockSound = null;
				// Every value other than "1" or "2" plays nothing and is reported as "0".
				soundId = "0";
			}

			if (settingsActivity.unlockSound != null) {
				settingsActivity.unlockSound
						.setOnCompletionListener(new SoundCompletionListener(this));
				settingsActivity.unlockSound.start();
			}
			AppUtils.sendEvent(settingsActivity, "Preferences Category", 
					"Unlock Sound Changed", soundId);
		}
	}
}
