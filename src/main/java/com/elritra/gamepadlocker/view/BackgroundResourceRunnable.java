/*
 * Applies one fixed background drawable resource to one view when run, so the change can be posted
 * to whichever thread or handler runs it.
 */
package com.elritra.gamepadlocker.view;

import android.view.View;

class BackgroundResourceRunnable implements Runnable {

    final GamepadActivity host;
    private final int backgroundResId;
    private final View view;

    BackgroundResourceRunnable(GamepadActivity host, View view, int backgroundResId) {
        this.host = host;
        this.view = view;
        this.backgroundResId = backgroundResId;
    }

    @Override
    public void run() {
        view.setBackgroundResource(backgroundResId);
    }
}
