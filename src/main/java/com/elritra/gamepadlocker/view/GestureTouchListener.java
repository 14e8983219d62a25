package com.elritra.gamepadlocker.view;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Sends touches through the gesture detector. If a finger lifts and no gesture was recognized, the
 * touch is handled as a drag.
 */
class GestureTouchListener implements View.OnTouchListener {

    final GamepadActivity host;
    private final GestureDetector gestureDetector;

    GestureTouchListener(GamepadActivity host, GestureDetector gestureDetector) {
        this.host = host;
        this.gestureDetector = gestureDetector;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Set on every touch, before detection, including touches that end as drags.
        host.touched = true;
        boolean handled = gestureDetector.onTouchEvent(motionEvent);

        //If the event wasn't a gesture and was the end of a dragging motion, then handle it as drag
        if (handled == false && motionEvent.getAction() == MotionEvent.ACTION_UP) {
            host.handleDrag();
        }

        return handled;
    }
}
