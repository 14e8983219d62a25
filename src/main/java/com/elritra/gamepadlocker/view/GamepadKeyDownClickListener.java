package com.elritra.gamepadlocker.view;

import android.view.KeyEvent;
import android.view.View;

import com.elritra.gamepadlocker.util.MediaButtonHelper;

/**
 * The "down" button sends a previous-track media key press, not a direction or volume key.
 */
class GamepadKeyDownClickListener implements View.OnClickListener {

    final LockGamepadActivity lockActivity;


    GamepadKeyDownClickListener(LockGamepadActivity lockGamepadActivity) {
        this.lockActivity = lockGamepadActivity;
    }

    @Override
    public void onClick(View v) {
        MediaButtonHelper.sendMediaKeyPress(KeyEvent.KEYCODE_MEDIA_PREVIOUS, lockActivity);
    }
}
