package com.elritra.gamepadlocker.view;

import android.view.KeyEvent;
import android.view.View;

import com.elritra.gamepadlocker.util.MediaButtonHelper;

/**
 * The "up" button sends a next-track media key press, not a direction or volume key.
 */
class GamepadKeyUpClickListener implements View.OnClickListener {

    final LockGamepadActivity lockActivity;


    GamepadKeyUpClickListener(LockGamepadActivity lockGamepadActivity) {
        this.lockActivity = lockGamepadActivity;
    }

    @Override
    public void onClick(View v) {
        MediaButtonHelper.sendMediaKeyPress(KeyEvent.KEYCODE_MEDIA_NEXT, lockActivity);
    }
}
