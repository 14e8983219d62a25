package com.elritra.gamepadlocker.view;

import android.view.KeyEvent;
import android.view.View;

import com.elritra.gamepadlocker.util.MediaButtonHelper;

/**
 * The music widget's play/pause button sends a play/pause media key, which toggles playback.
 */
class MusicPlayPauseClickListener implements View.OnClickListener {

    final LockGamepadActivity lockActivity;


    MusicPlayPauseClickListener(LockGamepadActivity lockGamepadActivity) {
        this.lockActivity = lockGamepadActivity;
    }

    @Override
    public void onClick(View v) {
        MediaButtonHelper.sendMediaKeyPress(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, lockActivity);
    }
}
