/*
 * Tests the settings menu and its entries, the background choice, the clock format and the
 * analytics log. setUp stores pad 1 with the pattern "Up,A" so the lock can open. The time-format
 * test changes the JVM's default zone, and tearDown puts back the zone captured when the test
 * instance was built.
 */
package com.elritra.gamepadlocker.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.elritra.gamepadlocker.Host;
import com.elritra.gamepadlocker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * This is captured when JUnit builds the instance, before any test changes the default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        Host.setUpPhone();
        Host.prefs().edit().putInt("selected_gamepad", 1).putString("lock_pattern", "Up,A").apply();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private LockGamepadActivity lock() {
        return Host.startLock(5556);
    }

    /**
     * Every adapter item whose key matches is clicked by position. The parent view and item view
     * are passed as null.
     */
    private void click(PreferenceScreen screen, String key) {
        ListAdapter items = screen.getRootAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (key.equals(((Preference) items.getItem(i)).getKey())) {
                screen.onItemClick(null, null, i, 0);
            }
        }
    }

    @Test
    public void menuOpensSettingsWhoseEntriesOpenTheirScreensInSettingsMode() {
        SelectGamepadActivity select = Host.start(SelectGamepadActivity.class, new Intent());
        shadowOf(select).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), Host.nextStarted().getComponent().getClassName());

        SettingsActivity settings = Host.start(SettingsActivity.class, new Intent());
        PreferenceScreen screen = ((PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(android.R.id.content)).getPreferenceScreen();
        String[][] entries = {{"background", "SelectBackgroundActivity"}, {"tutorial", "TutorialActivity"},
                {"pin", "SetPinActivity"}, {"email", "SetEmailActivity"}};
        for (String[] entry : entries) {
            click(screen, entry[0]);
            Intent opened = Host.nextStarted();
            assertEquals("com.elritra.gamepadlocker.view." + entry[1], opened.getComponent().getClassName());
            // Every entry but background passes mode_param "settings_mode".
            assertEquals(entry[0].equals("background") ? null : "settings_mode", opened.getStringExtra("mode_param"));
        }

        // Storing an unlock sound choice makes the open settings screen play that sound at once.
        Host.prefs().edit().putString("selected_unlock_sound", "1").commit();
        assertTrue(settings.unlockSound.isPlaying());
    }

    @Test
    public void chosenBackgroundShowsOnTheLock() {
        Host.prefs().edit().putInt("selected_background", 2).apply();
        SelectBackgroundActivity choose = Host.start(SelectBackgroundActivity.class, new Intent());
        // Stored background 2 preselects the PS4 button, and a click on the Xbox button stores 3.
        assertTrue(choose.findViewById(R.id.ps4_background_button).isSelected());
        choose.findViewById(R.id.xbox_background_button).performClick();
        assertEquals(3, Host.prefs().getInt("selected_background", -1));
        ActivityController<LockGamepadActivity> lock = Robolectric.buildActivity(LockGamepadActivity.class, Host.lockIntent(5556)).setup();
        assertEquals(R.drawable.background_01, background(lock.get()));
        // a key is touched, then the lock goes behind a call and comes back
        Host.tagged(lock.get(), R.string.down_dir).performClick();
        // The lock must still show background_01 after a key touch and a pause, stop, restart and
        // resume cycle.
        lock.pause().stop().restart().start().resume();
        assertEquals(R.drawable.background_01, background(lock.get()));
    }

    private int background(LockGamepadActivity lock) {
        // getCreatedFromResId gives the resource id the base view's background drawable was loaded
        // from.
        return shadowOf(lock.findViewById(R.id.base_view).getBackground()).getCreatedFromResId();
    }

    @Test
    public void timeFormatSettingChangesTheLocksClock() {
        // a zone where it is now 14 o'clock
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset makes local time 14 o'clock. At 09 UTC it is 5, so GMT+5. At 20 UTC it is 18,
        // which is over 12, so GMT-6, and 20 - 6 = 14.
        int offset = (14 - hour + 24) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone(offset > 12 ? "GMT-" + (24 - offset) : "GMT+" + offset));
        assertTrue(((TextView) lock().findViewById(R.id.time_label)).getText().toString().startsWith("14:"));
        // Storing time_format_param as false turns the default 24-hour clock into "02:".
        Host.prefs().edit().putBoolean("time_format_param", false).apply();
        assertTrue(((TextView) lock().findViewById(R.id.time_label)).getText().toString().startsWith("02:"));
    }

    @Test
    public void screensAndEventsGoToTheTracker() {
        // The log is cleared first, so only this background click's hits are read from the "GAv4"
        // tag. Choosing NES must log a screen view and a "Background Changed" event with label 1.
        ShadowLog.clear();
        Host.start(SelectBackgroundActivity.class, new Intent()).findViewById(R.id.nes_background_button).performClick();
        String hits = ShadowLog.getLogsForTag("GAv4").toString();
        assertTrue(hits, hits.contains("screen=Select Background, tracking_id=UA-XXXXXXXX-X, type=screenview"));
        assertTrue(hits, hits.contains("action=Background Changed"));
        assertTrue(hits, hits.contains("label=1"));
    }
}
