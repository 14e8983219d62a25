/*
 * Keeps the application's in-call flag in step with phone state broadcasts, but only once the
 * boot-completed flag is set.
 */
package com.elritra.gamepadlocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

public class PhoneStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive (Context context, Intent intent) {

		GamepadApplication application = (GamepadApplication)context.getApplicationContext ();
		Bundle extras = intent.getExtras();
		
		if (extras != null && application.isBootCompleted ()) {
			String state = extras.getString(TelephonyManager.EXTRA_STATE);
			// RINGING matches neither branch, so a ringing call leaves the flag unchanged until
			// the call is answered (OFFHOOK) or ends (IDLE).
			if (state.equals (TelephonyManager.EXTRA_STATE_IDLE))
				application.setInCall (false);
			else if (state.equals (TelephonyManager.EXTRA_STATE_OFFHOOK))
				application.setInCall (true);
		}
	}
	
}
