/*
 * Broadcast receiver that closes the lock screen by clearing the application's boot-completed
 * flag, disabling the router alias component and finishing the lock activity.
 */
package com.elritra.gamepadlocker.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elritra.gamepadlocker.GamepadApplication;
import com.elritra.gamepadlocker.util.AppUtils;

class LockScreenUnlockReceiver extends BroadcastReceiver {

    final LockGamepadActivity lockActivity;


    LockScreenUnlockReceiver(LockGamepadActivity lockGamepadActivity) {
        this.lockActivity = lockGamepadActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // PhoneStateReceiver ignores broadcasts while this flag is false.
        GamepadApplication.getInstance().setBootCompleted(false);
        AppUtils.setRouterAliasEnabled(false, context);
        lockActivity.finish();
    }
}
