package com.elritra.gamepadlocker.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.elritra.gamepadlocker.util.AppUtils;

/**
 * Activity that provides the settings screen
 */
public class SettingsActivity extends Activity {
	private SharedPreferences prefs;
	private SoundPreferenceListener prefsListener;
	MediaPlayer unlockSound;

	/**
	 * Creates the activity and initializes the fragment
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
		AppUtils.sendScreenView(this, "Settings");
	}

	/**
	 * Starts listening for preferences so that sound effects can be changed
	 */
	@Override
	protected void onStart() {
		super.onStart();
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
		this.prefsListener = new SoundPreferenceListener(this);
		this.prefs.registerOnSharedPreferenceChangeListener(prefsListener);
	}

	/**
	 * Stops listening for preferences
	 */
	@Override
	protected void onStop() {
		super.onStop();
		this.prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
	}
}
