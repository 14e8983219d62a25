/*
 * Turns gesture detector callbacks into swipe and scroll calls on a SwipeCallback. The callback is
 * held through a weak reference, so this listener does not keep it alive, and once it has been
 * collected all gestures are ignored. Flings become left or right swipes, and scroll events are
 * thinned before being forwarded.
 */
package com.elritra.gamepadlocker.util;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    private float lastScrollDistance = 0;
    private WeakReference<SwipeCallback> listenerRef = null;
    private boolean ignoreNextScroll = false;

    public SwipeGestureListener(SwipeCallback listener) {
        listenerRef = new WeakReference<SwipeCallback>(listener);

    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        boolean consumed = false;
        SwipeCallback listener = listenerRef.get();
        if (listener != null) {
            try {
                // A fling that moves more than 250 px vertically is not treated as horizontal and
                // is left unhandled.
                if (Math.abs(e1.getY() - e2.getY()) > 250.0F)
                    return false;
                // Example: with threshold 120, a start x of 400, an end x of 250 and velocityX of
                // -900, the distance is 150 > 120 and the speed is 900 > 100 px/s, so onSwipeLeft
                // runs.
                if (e1.getX() - e2.getX() > listener.getSwipeThreshold() && Math.abs(velocityX) > 100.0F)
                {
                    return listener.onSwipeLeft();
                } else if (e2.getX() - e1.getX() > listener.getSwipeThreshold() && Math.abs(velocityX) > 100.0F) {
                    return listener.onSwipeRight();
                }

            } catch (Exception e) {
                // Exceptions from the checks or from the callback are logged, and the fling counts
                // as not consumed.
                Log.d(SwipeGestureListener.class.getSimpleName(), "Exception caught calculating swipe: " + e.getClass().getSimpleName());
            }
        }

        return consumed;
    }

    // Only every second scroll event is passed on, and only when its distance changed
    @Override
    public boolean onScroll(MotionEvent downEv, MotionEvent currentEv, float distX, float distY) {
        SwipeCallback listener = listenerRef.get();
        if (ignoreNextScroll) {
            ignoreNextScroll = false;
        } else {
            ignoreNextScroll = true;
            // Skips a distance equal to the last forwarded one or its negative. For example, after
            // 12 is forwarded, both 12 and -12 are dropped while 11 passes.
            if (listener != null && downEv != null
                    && distX != lastScrollDistance && distX != -lastScrollDistance)
            {
                listener.onScrollDelta(distX);
                lastScrollDistance = distX;
            }
        }

        return false;
    }
}
