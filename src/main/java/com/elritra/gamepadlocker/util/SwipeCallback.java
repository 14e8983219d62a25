/*
 * Receives swipe and scroll results from SwipeGestureListener and supplies its swipe threshold.
 */
package com.elritra.gamepadlocker.util;

public interface SwipeCallback {
    public boolean onSwipeLeft();

    public boolean onSwipeRight();

    public float getSwipeThreshold();

    public void onScrollDelta(float delta);
}
