package com.elritra.gamepadlocker.view;

import android.view.KeyEvent;
import android.view.View;

import com.elritra.gamepadlocker.util.MediaButtonHelper;

/**
 * The centre press sends a play/pause media key, which toggles playback.
 */
class GamepadPressClickListener implements View.OnClickListener {

    final LockGamepadActivity lockActivity;


    GamepadPressClickListener(LockGamepadActivity lockGamepadActivity) {
        this.lockActivity = lockGamepadActivity;
    }

    @Override
    public void onClick(View v) {
        MediaButtonHelper.sendMediaKeyPress(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, lockActivity);
    }
}
