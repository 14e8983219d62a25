package com.elritra.gamepadlocker.view;

import android.view.View;

import java.util.List;

/**
 * Ends a page animation by placing each page view at its stored X position plus a shared offset.
 */
class ViewOffsetRunnable implements Runnable {

    final GamepadActivity host;
    /**
     * X positions in the same order as host.pageViews. The list must be at least as long as
     * pageViews.
     */
    private final List<Float> xPositions;
    private final float offset;

    ViewOffsetRunnable(GamepadActivity host, List<Float> xPositions, float offset) {
        this.host = host;
        this.xPositions = xPositions;
        this.offset = offset;
    }

    @Override
    public void run() {
        //Update the view X positions by the offset
        for (int i = 0; i < host.pageViews.size(); i++) {
            View v = host.pageViews.get(i);
            v.clearAnimation();
            v.setX(xPositions.get(i) + offset);
        }

        // Listeners are attached again and the animating flag is cleared only after the final
        // positions are set.
        host.attachListeners(true);
        host.animating = false;
    }
}
