/*
 * Final setup step: it commits the chosen gamepad and the pending pattern, then guides the user to
 * make this app the default home screen. onCreate copies "new_pattern_temp" into "lock_pattern"
 * and stores "selected_gamepad". onResume rechecks the default home package every time the screen
 * returns, switching between the instructions and the Next and view buttons. finishSetup marks
 * setup as done and sets result 19, which earlier screens pass back up the chain.
 */
package com.elritra.gamepadlocker.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elritra.gamepadlocker.GamepadApplication;
import com.elritra.gamepadlocker.R;
import com.elritra.gamepadlocker.util.AppUtils;

public class SetHomeActivity extends Activity {

	/**
	 * Stays -1 when the intent carries no "gamepad_type".
	 */
	private int gamepadType = -1;

	private void goHome() {
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(homeIntent);
	}

	/**
	 * Writing false here makes SelectGamepadActivity skip the tutorial next time. Result 19 tells
	 * each caller in the chain to finish too.
	 */
	private void finishSetup() {
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putBoolean("was_setup_completed_once", false).apply();
		setResult(19);
		AppUtils.sendScreenView(this, "5 - Setup Finished");
		finish();
	}

	private void applyFont() {
		Typeface tf = Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Thin.ttf");
		TextView pressHereText, tapGamepadLockerText, tapAlwaysText;
		Button viewGamepadButton, nextButton;

		pressHereText = (TextView) this.findViewById(R.id.press_here_text);
		tapGamepadLockerText = (TextView) this
				.findViewById(R.id.tap_gamepadlocker_text);
		tapAlwaysText = (TextView) this.findViewById(R.id.tap_always_text);
		viewGamepadButton = (Button) this.findViewById(R.id.view_gamepad_button);
		nextButton = (Button) this.findViewById(R.id.next_button);

		pressHereText.setTypeface(tf, Typeface.BOLD);
		tapGamepadLockerText.setTypeface(tf, Typeface.BOLD);
		tapAlwaysText.setTypeface(tf, Typeface.BOLD);
		viewGamepadButton.setTypeface(tf, Typeface.BOLD);
		nextButton.setTypeface(tf, Typeface.BOLD);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.animation_back_enter,
				R.anim.animation_back_leave);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_home_activity_layout);
		AppUtils.applyActionBarStyle(this, R.string.finish_config_label);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		gamepadType = getIntent().getIntExtra("gamepad_type", -1);

		int controllerImageId = AppUtils.getControllerImage(gamepadType);
		((ImageView) findViewById(R.id.gamepad_image))
				.setImageResource(controllerImageId);

		applyFont();

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// SetPatternGamepadActivity stores the pattern as temporary only after both entries match.
		// It becomes the live "lock_pattern" as soon as this screen opens, before the home screen
		// is chosen.
		String newPattern = prefs.getString("new_pattern_temp", null);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("selected_gamepad", gamepadType);
		editor.putString("lock_pattern", newPattern);
		editor.apply();

		AppUtils.sendScreenView(this, "4 - Set Home Activity");

	}

	public void onNextClicked(View v) {

		// The router alias is turned off before finishing.
		AppUtils.setRouterAliasEnabled(false, this);
		finishSetup();

	}

	@Override
	protected void onResume() {
		super.onResume();
		LinearLayout layout = (LinearLayout) findViewById(R.id.set_home_layout);
		Button viewGamepadButton = (Button) findViewById(R.id.view_gamepad_button);
		Button nextButton = (Button) findViewById(R.id.next_button);
		// The alias is enabled before querying the default home package. It is disabled again here
		// only when this app already is the default.
		AppUtils.setRouterAliasEnabled(true, this);
		String defaultHome = AppUtils.getDefaultHomePackage(this);
		// This app is already the default home screen
		if (defaultHome != null && defaultHome.equals(this.getPackageName())) {
			// When this app is already home, services start and result 9090 is set. If finishSetup
			// runs afterwards, it replaces that result with 19.
			AppUtils.startServices(this);
			setResult(9090);
			AppUtils.setRouterAliasEnabled(false, this);
			nextButton.setVisibility(View.VISIBLE);
			layout.setVisibility(View.GONE);
			viewGamepadButton.setVisibility(View.VISIBLE);
		} else {
			nextButton.setVisibility(View.INVISIBLE);
			layout.setVisibility(View.VISIBLE);
			viewGamepadButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Marks the application as unlocked and enables the alias before AppUtils.bypassLockScreen.
	 * onResume checks the outcome when the user comes back.
	 */
	public void onSetHomeClicked(View view) {
		((GamepadApplication) getApplication()).setUnlocked(true);
		AppUtils.setRouterAliasEnabled(true, this);		
		AppUtils.bypassLockScreen(this);
	}

	/**
	 * The home screen is launched before finishSetup closes this screen with result 19, which then
	 * closes the callers too.
	 */
	public void onViewGamepadClicked(View v) {
		GamepadApplication.getInstance().setBootCompleted(true);
		AppUtils.setRouterAliasEnabled(true, this);
		goHome();
		finishSetup();
	}

}
