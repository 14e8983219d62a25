package com.elritra.gamepadlocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.elritra.gamepadlocker.util.AppUtils;
import com.elritra.gamepadlocker.view.RouterActivity;

/**
 * Brings the lock back when the screen goes off, as BootCompletedReceiver does after a boot.
 */
public class ScreenStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive (final Context context, final Intent intent) {
		int selGamepd = PreferenceManager.getDefaultSharedPreferences (context).getInt ("selected_gamepad", -1);
		GamepadApplication application = (GamepadApplication) context.getApplicationContext ();
		if (Intent.ACTION_SCREEN_OFF.equals (intent.getAction ()) && selGamepd != -1 && !application.isInCall ()) {
			Intent starter = new Intent (context, RouterActivity.class);
			starter.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
			starter.putExtra ("screen_off", true);
			application.setBootCompleted (true);
			AppUtils.setRouterAliasEnabled (true, context);
			context.startActivity (starter);
		}
	}

}
