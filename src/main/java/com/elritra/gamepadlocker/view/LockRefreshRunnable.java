package com.elritra.gamepadlocker.view;

/**
 * Brings the lock activity to the front when run, so it can be posted or delayed.
 */
class LockRefreshRunnable implements Runnable {

    final LockGamepadActivity lockActivity;


    LockRefreshRunnable(LockGamepadActivity lockGamepadActivity) {
        this.lockActivity = lockGamepadActivity;
    }

    @Override
    public void run() {
        lockActivity.bringToFront();
    }
}
