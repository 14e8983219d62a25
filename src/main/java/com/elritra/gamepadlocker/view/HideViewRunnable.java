/*
 * Sets one image view on the lock screen to GONE when run, and like any view change it must run on
 * the UI thread.
 */
package com.elritra.gamepadlocker.view;

import android.view.View;
import android.widget.ImageView;

class HideViewRunnable implements Runnable {

    final LockGamepadActivity lockActivity;
    private final ImageView view;

    HideViewRunnable(LockGamepadActivity lockGamepadActivity, ImageView view) {
        this.lockActivity = lockGamepadActivity;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
