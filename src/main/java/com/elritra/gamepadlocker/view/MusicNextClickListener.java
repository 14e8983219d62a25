/*
 * Hands MediaButtonHelper the next-track key code together with the lock activity; MusicTest shows
 * such a press going out as a key-down and then a key-up broadcast.
 */
package com.elritra.gamepadlocker.view;

import android.view.KeyEvent;
import android.view.View;

import com.elritra.gamepadlocker.util.MediaButtonHelper;

/**
 * The music widget's forward button sends a next-track media key press.
 */
class MusicNextClickListener implements View.OnClickListener {

    final LockGamepadActivity lockActivity;


    MusicNextClickListener(LockGamepadActivity lockGamepadActivity) {
        this.lockActivity = lockGamepadActivity;
    }

    @Override
    public void onClick(View v) {
        MediaButtonHelper.sendMediaKeyPress(KeyEvent.KEYCODE_MEDIA_NEXT, lockActivity);
    }
}
