/*
 * Decides where a launch of the app goes. A "was_unlocked" extra or the application's unlocked
 * flag ends routing and finishes. On the first run or with no gamepad chosen, it records the
 * default launcher and then opens either the selection screen or a pattern check. Otherwise a
 * screen-off, boot or HOME launch opens the lock screen in mode 0. Each path that starts another
 * activity also finishes this one.
 */
package com.elritra.gamepadlocker.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.elritra.gamepadlocker.GamepadApplication;
import com.elritra.gamepadlocker.util.AppUtils;

import java.util.Set;

public class RouterActivity extends Activity {

	/**
	 * -1 means no gamepad has been chosen yet; it is read from preferences only on the routing
	 * path of onCreate.
	 */
	private int selectedGamepad = -1;
	private SharedPreferences prefs;
	
	private void routeToNext() {
		
		if ( selectedGamepad == -1 ) {
			startActivity(new Intent(this, SelectGamepadActivity.class));
		}
		else {
			launchLock(selectedGamepad, 5557);
		}
		finish();
	}
	
	private void launchLock(int gamepad, int requestCode) {
		
		Intent lockIntent = new Intent(this, LockGamepadActivity.class);
		lockIntent.putExtra("gamepad_type", selectedGamepad);
		lockIntent.putExtra("request_code", requestCode);
		startActivity(lockIntent);
	}
	
	private void routeFromIntent() {
		
		Intent intent = getIntent();
		Set<String> categories = intent.getCategories();
		boolean screenOff = intent.getBooleanExtra("screen_off", false);
		boolean bootCompleted = intent.getBooleanExtra("boot_completed", false);
		
		// A screen-off or boot extra, or a HOME category, all lead to the real lock (5556). Any
		// other set of categories goes to routeToNext, while an intent with no categories and
		// neither extra matches neither branch.
		if ( screenOff || bootCompleted || (categories != null && categories.contains(Intent.CATEGORY_HOME))) {
			launchLock(selectedGamepad, 5556);
			finish();
		}
		else if ( categories != null && !categories.contains(Intent.CATEGORY_HOME) ) {
			routeToNext();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		boolean unlocked = intent.getBooleanExtra("was_unlocked", false);
		// The unlock flow sends "was_unlocked" here; the alias is disabled and services restarted
		// without showing anything.
		if ( unlocked ) {
			AppUtils.setRouterAliasEnabled(false, this);
			AppUtils.startServices(this);
			finish();
		}
		else {
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
			GamepadApplication app = (GamepadApplication) getApplication();
			if ( app.isUnlocked() ) {
				app.setUnlocked(false);
				finish();
			}
			else {
			
				boolean firstRun = prefs.getBoolean("is_first_run", true);
				selectedGamepad = prefs.getInt("selected_gamepad", -1);
		
				// Both a first run and a missing gamepad choice go through setup: the current
				// launcher is saved under "default_launcher" before the user is routed on.
				if ( firstRun || selectedGamepad == -1) {
                	
					SharedPreferences.Editor editor = prefs.edit();
                	String launcher = AppUtils.findLauncherPackage(getApplicationContext());
                	// Remember the launcher unless it is this app
                	if ( launcher != null && !launcher.equals(getPackageName())) {
                		editor.putString("default_launcher", launcher);
                	}
                	else {
                		Log.e(RouterActivity.class.getName(), "Could not retrieve default launcher");
                	}
                	
                	// Cleared so that later launches take the routeFromIntent path.
                	editor.putBoolean("is_first_run", false);
                	editor.apply();
                	
                	routeToNext();
				}
				else {
					routeFromIntent();
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		boolean unlocked = intent.getBooleanExtra("was_unlocked", false);
		if ( unlocked ) {
			AppUtils.setRouterAliasEnabled(false, this);
			AppUtils.startServices(this);
		}
		else {
			launchLock(selectedGamepad, 5556);
			
		}
		finish();
	}
}
