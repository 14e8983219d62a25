/*
 * Rebuilds the lock screen's music widget whenever its registered broadcast arrives; the intent's
 * content is ignored, so each delivery calls setupMusicWidget.
 */
package com.elritra.gamepadlocker.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MusicUpdateReceiver extends BroadcastReceiver {

    final LockGamepadActivity lockActivity;


    MusicUpdateReceiver(LockGamepadActivity lockGamepadActivity) {
        this.lockActivity = lockGamepadActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        lockActivity.setupMusicWidget();
    }
}
