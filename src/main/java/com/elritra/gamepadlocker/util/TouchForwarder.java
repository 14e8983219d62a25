/*
 * Routes touches on a layout's buttons itself. A down or move that lands on a registered button
 * clicks it and shows it pressed for 250 ms, and further moves inside that button's bounds are
 * swallowed so it is not pressed again. Down or move events that hit no button, and every up
 * event, go to the supplied GestureDetector. Bounds are compared in screen coordinates, so a
 * finger sliding from one button onto another presses each in turn.
 */
package com.elritra.gamepadlocker.util;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/*
TouchForwarder keeps weak references to the ImageButtons and Buttons of a view tree and attaches itself
as their onTouchListener. Touches over a button press it, all other touches go to the gesture detector.
 */
public class TouchForwarder implements View.OnTouchListener {
    private List<WeakReference<View>> buttonViews = new ArrayList<WeakReference<View>>();
    private GestureDetector gestureDetector;
    /**
     * Screen bounds of the last button pressed. It is cleared on up and whenever a down or move
     * falls outside it.
     */
    private Rect lastHitRect;

    public TouchForwarder(ViewGroup viewToMonitor, GestureDetector gestureDetector) {
        registerButtons(viewToMonitor);
        this.gestureDetector = gestureDetector;
    }

    // This method automatically generates the press for the given view
    public void pressView(View v) {
        // performClick runs the click listener at once. The pressed state then shows until
        // PressReleaseTask clears it 250 ms later.
        v.performClick();
        v.setPressed(true);
        v.invalidate();
        // The task holds a strong reference to the view until it runs.
        v.postDelayed(new PressReleaseTask(v), 250);
    }

    private final class PressReleaseTask implements Runnable {
        private final View view;

        PressReleaseTask(View view) {
            this.view = view;
        }

        public void run() {
            view.setPressed(false);
            view.invalidate();
        }
    }

    public void registerButtons(ViewGroup container) {
        // Recurses through nested groups; each Button or ImageButton found is listened to and
        // recorded. Calling this again on the same container adds duplicate entries to
        // buttonViews.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof ImageButton || child instanceof Button) {
                child.setOnTouchListener(this);
                buttonViews.add(new WeakReference<View>(child));
            } else if (child instanceof Button) {
                child.setOnTouchListener(this);
            } else if (child instanceof ViewGroup) {
                registerButtons((ViewGroup) child);
            }
        }
    }

    public boolean pressViewAt(float x, float y) {
        // Buttons are checked in registration order, and the first whose screen rectangle contains
        // the point is pressed; cleared references are skipped. Example: a 100x80 button at screen
        // (40, 600) covers x 40 to 139 and y 600 to 679, so (90, 650) presses it.
        for (WeakReference<View> viewRef : buttonViews) {
            View view = viewRef.get();
            if (view == null) {
                continue;
            }
            int[] location = new int[2];
            view.getLocationOnScreen(location);

            Rect rect = new Rect(
                    location[0],
                    location[1],
                    location[0] + view.getWidth(),
                    location[1] + view.getHeight());
            if (rect.contains((int) x, (int) y)) {
                lastHitRect = rect;
                pressView(view);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();

        if (event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_DOWN) {
            // Adds the button's screen offset to turn its local coordinates into screen
            // coordinates, matching pressViewAt. Events from other views keep their local
            // coordinates.
            if (view instanceof ImageButton || view instanceof Button) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                touchX += location[0];
                touchY += location[1];
            }
            // A move that stays inside the button just pressed is consumed without pressing it
            // again, so holding a finger on a button clicks it once.
            if (lastHitRect != null && lastHitRect.contains((int) touchX, (int) touchY)) {
                return true;
            }
            lastHitRect = null;

            boolean press = pressViewAt(touchX, touchY);
            if (!press) {
                // Down and move events that miss every button reach the gesture detector, and so
                // does every lift, which ends a fling.
                gestureDetector.onTouchEvent(event);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Clearing the last hit lets the next down on the same button press it again.
            lastHitRect = null;
            gestureDetector.onTouchEvent(event);
        }
        // Returning true for every action keeps the view's own onTouchEvent from running, so
        // clicks happen only through pressView.
        return true;
    }
}
