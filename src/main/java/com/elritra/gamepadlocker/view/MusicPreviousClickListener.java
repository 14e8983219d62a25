/*
 * Hands MediaButtonHelper the previous-track key code with the lock activity; MusicTest expects a
 * key-down then key-up broadcast, addressed to the last player's receiver once one is installed.
 */
package com.elritra.gamepadlocker.view;

import android.view.KeyEvent;
import android.view.View;

import com.elritra.gamepadlocker.util.MediaButtonHelper;

/**
 * The music widget's back button sends a previous-track media key press.
 */
class MusicPreviousClickListener implements View.OnClickListener {

    final LockGamepadActivity lockActivity;


    MusicPreviousClickListener(LockGamepadActivity lockGamepadActivity) {
        this.lockActivity = lockGamepadActivity;
    }

    @Override
    public void onClick(View v) {
        MediaButtonHelper.sendMediaKeyPress(KeyEvent.KEYCODE_MEDIA_PREVIOUS, lockActivity);
    }
}
