/*
 * Starts RouterActivity with the package's own launcher intent and reads the next intent it starts
 * to see where it routes. On empty prefs it goes to the pad choice and records Host.LAUNCHER's
 * package as default_launcher. Once first run is over and pad 1 has a pattern, it opens the lock
 * with request_code 5557 and gamepad_type 1.
 */
package com.elritra.gamepadlocker.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elritra.gamepadlocker.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouterActivityTest {

    @Before
    public void setUp() {
        Host.setUpPhone();
    }

    private Intent launch() {
        // This is the intent the launcher would send, so the activity sees the same action and
        // categories as on a real tap.
        Intent launcher = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        Robolectric.buildActivity(RouterActivity.class, launcher).setup();
        return Host.nextStarted();
    }

    @Test
    public void firstRunOpensPadChoiceAndRemembersLauncher() {
        Intent next = launch();
        assertEquals(SelectGamepadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Host.LAUNCHER.getPackageName(), Host.prefs().getString("default_launcher", null));
    }

    @Test
    public void chosenPadOpensLockInSettingsMode() {
        Host.prefs().edit().putBoolean("is_first_run", false).putInt("selected_gamepad", 1)
                .putString("lock_pattern", "Up,A").apply();
        Intent next = launch();
        assertEquals(LockGamepadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5557, next.getIntExtra("request_code", 0));
        assertEquals(1, next.getIntExtra("gamepad_type", 0));
    }
}
