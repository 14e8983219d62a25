/*
 * Starts the app's services when a broadcast arrives and a gamepad has already been chosen. At
 * boot, or for any other broadcast while the screen is off, it also marks boot as completed,
 * enables the router alias and opens the router activity with a "boot_completed" extra.
 */
package com.elritra.gamepadlocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.elritra.gamepadlocker.util.AppUtils;
import com.elritra.gamepadlocker.view.RouterActivity;

public class BootCompletedReceiver extends BroadcastReceiver {

	public BootCompletedReceiver () {
		super ();
	}
	
	@Override
	public void onReceive (final Context context, final Intent intent) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (context);
		// -1 means no gamepad has been chosen, and then nothing is started at all.
		int selectedGamepad = prefs.getInt ("selected_gamepad", -1);
		// Ignore replacements of other packages
		if (intent != null && intent.getAction ().equals (Intent.ACTION_PACKAGE_REPLACED) &&
			!intent.getDataString ().contains (context.getPackageName ())) {
		} else if (selectedGamepad != -1) {
			AppUtils.startServices (context);
			PowerManager powerManager = (PowerManager) context.getSystemService (Context.POWER_SERVICE);
			// isScreenOn is checked only when the action is not BOOT_COMPLETED; with the screen
			// on, only the services start.
			if ((intent != null && intent.getAction ().equals (Intent.ACTION_BOOT_COMPLETED)) ||
				!powerManager.isScreenOn ()) {
				Intent starter  = new Intent (context, RouterActivity.class);
				// A receiver has no activity task of its own, so NEW_TASK is required to start an
				// activity from here.
				starter.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
				starter.putExtra ("boot_completed", true);
				// The flag is set before the launch, so PhoneStateReceiver begins tracking calls
				// from this point on.
				GamepadApplication.getInstance ().setBootCompleted (true);		
				AppUtils.setRouterAliasEnabled (true, context);
				context.startActivity (starter);
			}
		}
	}

}
