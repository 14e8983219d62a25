/*
 * Timer task for the lock screen that posts a runnable to the UI thread and then calls unlock
 * directly on the timer thread.
 */
package com.elritra.gamepadlocker.view;

import java.util.TimerTask;

class RunOnUiTimerTask extends TimerTask {

    final LockGamepadActivity lockActivity;
    private final Runnable uiRunnable;

    RunOnUiTimerTask(LockGamepadActivity lockGamepadActivity, Runnable uiRunnable) {
        this.lockActivity = lockGamepadActivity;
        this.uiRunnable = uiRunnable;
    }

    @Override
    public void run() {
        lockActivity.runOnUiThread(uiRunnable);
        lockActivity.unlock();
    }
}
