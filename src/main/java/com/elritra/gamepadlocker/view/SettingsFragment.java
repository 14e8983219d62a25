/*
 * Fills the fragment's preference screen from an XML resource.
 */
package com.elritra.gamepadlocker.view;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.elritra.gamepadlocker.R;

/**
 * Shows the settings of res/xml/preferences.xml
 */
public class SettingsFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.onCreate must run first, because it creates the preference manager this call
		// inflates into.
		addPreferencesFromResource(R.xml.preferences);
	}
}
