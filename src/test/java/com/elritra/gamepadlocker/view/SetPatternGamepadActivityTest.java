/*
 * Tests the pattern setup screen for pad 1, entering buttons as clicks on tagged keys. Each key
 * adds one view to the first pattern row. Done moves to the confirmation, whose entries go to the
 * second row. A matching repeat stores the pattern as new_pattern_temp and starts the next setup
 * screen that prefs still lack. enterTwice starts a new activity on each call, so one test can
 * walk through several prefs states.
 */
package com.elritra.gamepadlocker.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.LinearLayout;

import com.elritra.gamepadlocker.Host;
import com.elritra.gamepadlocker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetPatternGamepadActivityTest {
    private SetPatternGamepadActivity setPattern;

    @Before
    public void setUp() {
        Host.setUpPhone();
    }

    private void start() {
        Intent intent = new Intent(Host.app(), SetPatternGamepadActivity.class).putExtra("gamepad_type", 1);
        setPattern = Host.start(SetPatternGamepadActivity.class, intent);
    }

    private void press(int... tags) {
        for (int tag : tags) {
            Host.tagged(setPattern, tag).performClick();
            // Each click is followed by an idle so that any animation or delayed work it starts
            // has finished before the next key.
            Host.idle(500);
        }
    }

    private int row(int id) {
        return ((LinearLayout) setPattern.findViewById(id)).getChildCount();
    }

    private String enterTwice(int... tags) {
        start();
        press(tags);
        // The first row holds one child per pressed button.
        assertEquals(tags.length, row(R.id.unlock_pattern_commands_layout_1));
        setPattern.findViewById(R.id.done_button).performClick();
        press(tags);
        return Host.nextStarted().getComponent().getClassName();
    }

    @Test
    public void repeatedPatternIsStoredAndSetupGoesOnToWhatIsMissing() {
        // With no PIN stored, the next screen is SetPin. Once a PIN exists it is SetEmail, and
        // with an email too it is SetHome.
        assertEquals(SetPinActivity.class.getName(), enterTwice(R.string.up_dir, R.string.a_button));
        assertEquals("Up,A", Host.prefs().getString("new_pattern_temp", null));

        Host.prefs().edit().putString("pin_param", "1234").apply();
        assertEquals(SetEmailActivity.class.getName(), enterTwice(R.string.b_button));

        Host.prefs().edit().putString("recover_email", "me@mail.example").apply();
        assertEquals(SetHomeActivity.class.getName(), enterTwice(R.string.select_button));
        // The Select button is stored as "S1".
        assertEquals("S1", Host.prefs().getString("new_pattern_temp", null));
    }

    @Test
    public void wrongRepeatVibratesAndClearsTheRow() {
        start();
        press(R.string.up_dir, R.string.a_button);
        setPattern.findViewById(R.id.done_button).performClick();
        // B instead of A in the repeat is a mismatch: the phone vibrates for 250 ms, the second
        // row empties and no screen starts.
        press(R.string.up_dir, R.string.b_button);
        Vibrator vibrator = (Vibrator) Host.app().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(250, shadowOf(vibrator).getMilliseconds());
        assertEquals(0, row(R.id.unlock_pattern_commands_layout_2));
        assertEquals(null, Host.nextStarted());
    }

    @Test
    public void eleventhButtonIsRefused() {
        start();
        // Eleven presses leave ten buttons in the row; the eleventh only shows the length toast.
        for (int i = 0; i < 11; i++) {
            press(R.string.left_dir);
        }
        assertEquals(10, row(R.id.unlock_pattern_commands_layout_1));
        assertEquals(setPattern.getString(R.string.pattern_length_exceeded_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secretPatternUnlocksTheExtraPads() {
        start();
        // This ten-key sequence ending in B, A sets is_extra_pad_unlocked, but only once done is
        // clicked, not while it is entered.
        press(R.string.up_dir, R.string.up_dir, R.string.down_dir, R.string.down_dir, R.string.left_dir,
                R.string.right_dir, R.string.left_dir, R.string.right_dir, R.string.b_button, R.string.a_button);
        assertFalse(Host.prefs().getBoolean("is_extra_pad_unlocked", false));
        setPattern.findViewById(R.id.done_button).performClick();
        assertTrue(Host.prefs().getBoolean("is_extra_pad_unlocked", false));
    }
}
