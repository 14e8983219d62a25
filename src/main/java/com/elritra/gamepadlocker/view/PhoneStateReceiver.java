package com.elritra.gamepadlocker.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

/**
 * Moves the lock screen behind an incoming call and brings its task back to the front when the
 * phone goes idle.
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    final LockGamepadActivity lockActivity;


    public PhoneStateReceiver(LockGamepadActivity lockGamepadActivity) {
        this.lockActivity = lockGamepadActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Skipped when the intent has no extras or the boot-completed flag is false, so the
        // in-call state is not touched then.
        if (bundle == null || lockActivity.app.isBootCompleted() == false) {
            return;
        }

        String state = bundle.getString(TelephonyManager.EXTRA_STATE);
        // The off-hook state matches neither branch, so answering a call changes nothing here.
        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            lockActivity.app.setInCall(true);
            //If a call comes in make sure our activity is on the back of the in-call activity
            lockActivity.moveTaskToBack(true);
        } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            lockActivity.app.setInCall(false);
            //When a call ends, bring the keylocker back to the foreground
            lockActivity.activityManager.moveTaskToFront(lockActivity.getTaskId(), 0);
        }
    }
}
