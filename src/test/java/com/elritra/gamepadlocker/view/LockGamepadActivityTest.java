/*
 * Drives the lock screen through clicks on tagged pad keys and synthetic touch events. It checks
 * which pad page shows (0 for navigation, 1 for action), the X of the pages, the flash and the
 * finishing state. It also checks what unlocking starts and disables. lock() writes the selected
 * pad and the pattern before starting, because the activity reads them when it opens. Request code
 * 5556 opens the plain lock, and 5557 opens the settings-mode lock that leads to the pad choice.
 * press() idles after each click so that any slide it triggers settles before page and X are
 * asserted.
 */
package com.elritra.gamepadlocker.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.elritra.gamepadlocker.FakeService;
import com.elritra.gamepadlocker.Host;
import com.elritra.gamepadlocker.KeylockService;
import com.elritra.gamepadlocker.R;
import com.elritra.gamepadlocker.gamepad.NesPadLayout;
import com.elritra.gamepadlocker.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LockGamepadActivityTest {

    @Before
    public void setUp() {
        Host.setUpPhone();
    }

    private LockGamepadActivity lock(String pattern, int requestCode) {
        // Gamepad 1 is the pad whose layout is NesPadLayout, as the third test shows.
        Host.prefs().edit().putInt("selected_gamepad", 1).putString("lock_pattern", pattern).apply();
        return Host.startLock(requestCode);
    }

    private void press(LockGamepadActivity lock, int tag) {
        Host.tagged(lock, tag).performClick();
        Host.idle(500);
    }

    // The flash runs 150 ms on a timer thread before the lock opens
    private void waitForUnlock(LockGamepadActivity lock) throws InterruptedException {
        assertTrue(Host.waitFor(lock::isFinishing));
    }

    @Test
    public void patternUnlocksAfterSlidingToTheActionPage() throws Exception {
        LockGamepadActivity lock = lock("Up,A", 5556);
        press(lock, R.string.up_dir);
        // After one direction key the pad has moved to the action page, which then sits at X 0.
        assertEquals(1, lock.page);
        assertEquals(0f, lock.findViewById(R.id.action_page).getX(), 0f);
        press(lock, R.string.a_button);
        assertEquals(View.VISIBLE, lock.findViewById(R.id.background_flash).getVisibility());
        waitForUnlock(lock);
        // Unlocking starts FakeService and then KeylockService, in that order.
        assertEquals(Arrays.asList(FakeService.class.getName(), KeylockService.class.getName()), Host.startedServices());
        // Unlocking also disables the router alias component.
        ComponentName alias = new ComponentName(Host.app(), "com.elritra.gamepadlocker.view.RouterActivityAlias");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                Host.app().getPackageManager().getComponentEnabledSetting(alias));
    }

    @Test
    public void wrongButtonStartsThePatternAgain() throws Exception {
        LockGamepadActivity lock = lock("Up,Down", 5556);
        press(lock, R.string.up_dir);
        // Left breaks "Up,Down" after Up. The Down that follows does not restart a match, so no
        // flash shows. A clean Up, Down then unlocks.
        press(lock, R.string.left_dir);
        press(lock, R.string.down_dir);
        assertEquals(View.GONE, lock.findViewById(R.id.background_flash).getVisibility());
        press(lock, R.string.up_dir);
        press(lock, R.string.down_dir);
        waitForUnlock(lock);
    }

    @Test
    public void patternStartingWithAnActionButtonOpensOnTheActionPageOfTheSamePad() {
        LockGamepadActivity lock = lock("A,Up", 5556);
        assertTrue(lock.padLayout instanceof NesPadLayout);
        assertEquals(1, lock.page);
        assertEquals(0f, lock.findViewById(R.id.action_page).getX(), 0f);
    }

    // A finger on the pad's bottom row, where no key is, at window coordinates
    private void touch(LockGamepadActivity lock, int action, long time, float x) {
        // The parent of the navigation page holds both pages. The finger lands 10 px above its
        // bottom edge, on the row with no key.
        View pages = (View) lock.findViewById(R.id.navigation_page).getParent();
        int[] at = new int[2];
        pages.getLocationInWindow(at);
        // The arguments are down time 0, event time, action, x, y and meta state 0.
        lock.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, at[1] + pages.getHeight() - 10, 0));
    }

    @Test
    public void dragAndSwipeMoveThePadBetweenItsPages() {
        LockGamepadActivity lock = lock("Up,A", 5556);
        View page = lock.findViewById(R.id.navigation_page);
        // w is one percent of the page width, rounded down by integer division, so the xs below
        // are percentages; for example, a width of 480 gives w = 4.
        int w = page.getWidth() / 100;
        // a slow drag to the left that stops before the finger lifts
        float[] xs = {60, 50, 42, 36, 32, 30, 30, 30};
        touch(lock, MotionEvent.ACTION_DOWN, 0, xs[0] * w);
        for (int i = 1; i < xs.length; i++) {
            touch(lock, MotionEvent.ACTION_MOVE, i * 100, xs[i] * w);
        }
        touch(lock, MotionEvent.ACTION_UP, 900, 30 * w);
        Host.idle(500);
        assertEquals(1, lock.page);
        assertEquals(0f, lock.findViewById(R.id.action_page).getX(), 0f);

        swipeRight(lock, 1000, w);
        // and again after a key press has slid the pad
        press(lock, R.string.up_dir);
        assertEquals(1, lock.page);
        swipeRight(lock, 2000, w);
    }

    // Touch screens report positions between pixels, and the sums of such moves are not always exact
    @Test
    public void padStillSlidesAfterAShortDragOnTheActionPage() {
        LockGamepadActivity lock = lock("Up,A", 5556);
        press(lock, R.string.up_dir);
        // Eight touches step by 3.83 px from 100.3, so the drag covers 7 × 3.83 = 26.81 px on
        // fractional positions.
        for (int i = 0; i < 8; i++) {
            touch(lock, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, i * 100, 100.3f + i * 3.83f);
        }
        touch(lock, MotionEvent.ACTION_UP, 900, 100.3f + 7 * 3.83f);
        Host.idle(500);
        // A quick 90-pixel right swipe in 40 ms must still reach page 0. X is compared within 0.01
        // because of the fractional moves before it.
        touch(lock, MotionEvent.ACTION_DOWN, 1000, 90);
        touch(lock, MotionEvent.ACTION_MOVE, 1020, 135);
        touch(lock, MotionEvent.ACTION_UP, 1040, 180);
        Host.idle(500);
        assertEquals(0, lock.page);
        assertEquals(0f, lock.findViewById(R.id.navigation_page).getX(), 0.01f);
    }

    @Test
    public void swipeAboveThePadSlidesIt() {
        LockGamepadActivity lock = lock("Up,A", 5556);
        View clock = lock.findViewById(R.id.date_time_widget);
        int[] at = new int[2];
        clock.getLocationInWindow(at);
        // The swipe runs across the middle of the clock widget, above the pad. Going from x 200 to
        // 100 leftward must still move the pad to page 1.
        float y = at[1] + clock.getHeight() / 2f;
        lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, y, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 150, y, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 100, y, 0));
        Host.idle(500);
        assertEquals(1, lock.page);
        assertEquals(0f, lock.findViewById(R.id.action_page).getX(), 0f);
    }

    @Test
    public void padListenersReachEveryViewOnceEmptyRowsIncluded() {
        LockGamepadActivity lock = lock("Up,A", 5556);
        // A set as large as the list proves that flattenViews yields no view twice. The empty
        // first pattern row must be among the views.
        List<View> views = AppUtils.flattenViews(lock.container);
        assertEquals(new HashSet<View>(views).size(), views.size());
        assertTrue(views.contains(lock.findViewById(R.id.unlock_pattern_commands_layout_1)));
    }

    @Test
    public void closedLockStopsItsClockTimer() throws Exception {
        Host.prefs().edit().putInt("selected_gamepad", 1).putString("lock_pattern", "Up,A").apply();
        // The threads from before start are excluded, so only timer threads the lock creates are
        // counted. Threads of java.util.Timer are named "Timer-" followed by a number by default.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<LockGamepadActivity> controller =
                Robolectric.buildActivity(LockGamepadActivity.class, Host.lockIntent(5556)).setup();
        Set<Thread> timers = new HashSet<Thread>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        assertFalse(timers.isEmpty());
        // Each new timer thread gets up to 5 s to end after destroy.
        controller.pause().stop().destroy();
        for (Thread timer : timers) {
            timer.join(5000);
            assertFalse(timer.isAlive());
        }
    }

    private void swipeRight(LockGamepadActivity lock, long time, int w) {
        // From 30 to 60 percent of the page width in 40 ms, with the same finger row as touch().
        touch(lock, MotionEvent.ACTION_DOWN, time, 30 * w);
        touch(lock, MotionEvent.ACTION_MOVE, time + 20, 45 * w);
        touch(lock, MotionEvent.ACTION_UP, time + 40, 60 * w);
        Host.idle(500);
        assertEquals(0, lock.page);
        assertEquals(0f, lock.findViewById(R.id.navigation_page).getX(), 0f);
    }

    @Test
    public void settingsModeOpensPadChoiceAndBackLeaves() throws Exception {
        LockGamepadActivity lock = lock("Up,A", 5557);
        // In settings mode (5557) the enter-pattern text shows. The right pattern finishes the
        // lock and starts SelectGamepadActivity instead of plain unlocking.
        assertEquals(View.VISIBLE, lock.findViewById(R.id.enter_pattern_text).getVisibility());
        press(lock, R.string.up_dir);
        press(lock, R.string.a_button);
        waitForUnlock(lock);
        assertEquals(SelectGamepadActivity.class.getName(), Host.nextStarted().getComponent().getClassName());

        LockGamepadActivity other = lock("Up,A", 5557);
        // Back leaves a settings-mode lock at once.
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void pinEntryShowsAfterSixWrongTriesAndTheRightPinUnlocks() throws Exception {
        Host.prefs().edit().putString("pin_param", "1234").apply();
        LockGamepadActivity lock = lock("Up,A", 5556);
        // Down never matches "Up,A", so six presses are six wrong tries. The PIN layout then
        // replaces the navigation page.
        for (int i = 0; i < 6; i++) {
            press(lock, R.string.down_dir);
        }
        assertEquals(View.VISIBLE, lock.findViewById(R.id.pin_layout).getVisibility());
        assertEquals(View.GONE, lock.findViewById(R.id.navigation_page).getVisibility());
        EditText pin = lock.findViewById(R.id.type_4_digit_pin_field);
        // A wrong four-digit PIN empties the field and keeps the lock open. The right one finishes
        // it right after setText, with no waiting.
        pin.setText("9999");
        assertEquals("", pin.getText().toString());
        assertFalse(lock.isFinishing());
        pin.setText("1234");
        assertTrue(lock.isFinishing());
    }
}
