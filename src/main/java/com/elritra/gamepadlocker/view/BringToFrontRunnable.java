/*
 * Wraps a call to the lock activity's bringToFront so it can be posted or scheduled as a Runnable.
 */
package com.elritra.gamepadlocker.view;

class BringToFrontRunnable implements Runnable {

    final LockGamepadActivity lockActivity;


    BringToFrontRunnable(LockGamepadActivity lockGamepadActivity) {
        this.lockActivity = lockGamepadActivity;
    }

    @Override
    public void run() {
        lockActivity.bringToFront();
    }
}
