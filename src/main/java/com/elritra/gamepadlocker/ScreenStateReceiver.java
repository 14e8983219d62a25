package com.elritra.gamepadlocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.elritra.gamepadlocker.util.AppUtils;
import com.elritra.gamepadlocker.view.RouterActivity;

/**
 * Brings the lock back when the screen goes off, as BootCompletedReceiver does after a boot.
 */
public class ScreenStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive (final Context context, final Intent intent) {
		int selectedGamepad = PreferenceManager.getDefaultSharedPreferences (context).getInt ("selected_gamepad", -1);
		GamepadApplication application = (GamepadApplication) context.getApplicationContext ();
		// The phone's own call state: the in-call flag is kept only while the lock is active
		TelephonyManager phone = (TelephonyManager) context.getSystemService (Context.TELEPHONY_SERVICE);
		if (Intent.ACTION_SCREEN_OFF.equals (intent.getAction ()) && selectedGamepad != -1
				&& phone.getCallState () == TelephonyManager.CALL_STATE_IDLE) {
			Intent starter = new Intent (context, RouterActivity.class);
			starter.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
			starter.putExtra ("screen_off", true);
			application.setBootCompleted (true);
			AppUtils.setRouterAliasEnabled (true, context);
			context.startActivity (starter);
		}
	}

}
