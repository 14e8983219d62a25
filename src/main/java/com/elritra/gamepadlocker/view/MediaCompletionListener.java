/*
 * Releases the lock activity's MediaPlayer when playback completes and nulls the field, so a
 * repeated callback does nothing and later code sees there is no player.
 */
package com.elritra.gamepadlocker.view;

import android.media.MediaPlayer;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener {

    final LockGamepadActivity lockActivity;


    MediaCompletionListener(LockGamepadActivity lockGamepadActivity) {
        this.lockActivity = lockGamepadActivity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (lockActivity.player != null) {
            lockActivity.player.release();
            lockActivity.player = null;
        }
    }
}
