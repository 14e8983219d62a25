/*
 * Timer task that passes a runnable to the pattern setup activity's UI thread, because Timer runs
 * its tasks on its own background thread.
 */
package com.elritra.gamepadlocker.view;

import java.util.TimerTask;

class PatternHideTimerTask extends TimerTask {

    final SetPatternGamepadActivity setPatternActivity;
    private final Runnable runnable;


    PatternHideTimerTask(SetPatternGamepadActivity setPatternGamepadActivity, Runnable runnable) {
        this.setPatternActivity = setPatternGamepadActivity;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        setPatternActivity.runOnUiThread(this.runnable);
    }

}
