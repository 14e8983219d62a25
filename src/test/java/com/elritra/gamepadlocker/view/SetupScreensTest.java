/*
 * Robolectric tests that walk the setup screens in order: the tutorial video, PIN entry, recovery
 * email and the home-app step. Each test starts the screen through Host, acts on its views, then
 * checks which screen it opens next and what it stored in Host.prefs(). The mode extra selects the
 * path: null is the first-run flow, which moves on to the next screen, and "settings_mode"
 * finishes or stays put instead.
 */
package com.elritra.gamepadlocker.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elritra.gamepadlocker.Host;
import com.elritra.gamepadlocker.R;
import com.google.android.youtube.player.StandInPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SetupScreensTest {

    /**
     * Runs before every test, so each test starts from the same phone setup.
     */
    @Before
    public void setUp() {
        Host.setUpPhone();
    }

    /**
     * Each screen gets gamepad_type 1, which the home step later stores as selected_gamepad 1.
     */
    private static Intent intent(Class<?> screen, String mode) {
        return new Intent(Host.app(), screen).putExtra("gamepad_type", 1).putExtra("mode_param", mode);
    }

    /**
     * Gives the class name of the next intent Host.nextStarted returns, or null when it returns
     * none.
     */
    private static String opened() {
        Intent next = Host.nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void tutorialLoadsTheVideoAndNextOrItsEndOpensPatternSetup() {
        TutorialActivity tutorial = Host.start(TutorialActivity.class, intent(TutorialActivity.class, null));
        // YouTubePlayerView posts its initialize callback, so tutorial.player exists only after
        // the looper has run.
        Host.idle(100);
        assertEquals("HOhT2Uhq6u4", ((StandInPlayer) tutorial.player).getVideoId());
        tutorial.findViewById(R.id.next_button).performClick();
        assertEquals(SetPatternGamepadActivity.class.getName(), opened());
        ((StandInPlayer) tutorial.player).reachEnd();
        assertEquals(SetPatternGamepadActivity.class.getName(), opened());

        TutorialActivity fromSettings = Host.start(TutorialActivity.class, intent(TutorialActivity.class, "settings_mode"));
        Host.idle(100);
        // In settings mode the tutorial hides its next button, and the end of the video opens
        // nothing.
        assertNotEquals(View.VISIBLE, fromSettings.findViewById(R.id.next_button).getVisibility());
        ((StandInPlayer) fromSettings.player).reachEnd();
        assertEquals(null, opened());
    }

    // A mode that came through a parcel, as from another app's intent, is a string of its own
    @Test
    public void tutorialGivenTheNormalModeOpensPatternSetupWhenTheVideoEnds() {
        // new String makes an instance distinct from the literal, so this passes only if the mode
        // is compared by its characters.
        TutorialActivity tutorial = Host.start(TutorialActivity.class,
                intent(TutorialActivity.class, new String("normal_mode")));
        Host.idle(100);
        ((StandInPlayer) tutorial.player).reachEnd();
        assertEquals(SetPatternGamepadActivity.class.getName(), opened());
    }

    @Test
    public void tutorialTurnsAndSkipsBeforeItsPlayerIsReady() {
        // Nothing is idled here, so the player callback is still queued when the screen turns and
        // skips.
        ActivityController<TutorialActivity> controller =
                Robolectric.buildActivity(TutorialActivity.class, intent(TutorialActivity.class, null)).create().start().resume();
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertEquals(View.GONE, controller.get().findViewById(R.id.next_button).getVisibility());
        // The skip must open pattern setup even though no player has been handed over.
        controller.get().onNextClicked(null);
        assertEquals(SetPatternGamepadActivity.class.getName(), opened());
    }

    @Test
    public void pinIsTypedTwiceAndStored() {
        SetPinActivity setPin = Host.start(SetPinActivity.class, intent(SetPinActivity.class, null));
        EditText field = setPin.findViewById(R.id.type_4_digit_pin_field);
        TextView title = setPin.findViewById(R.id.type_4_digit_pin_title);
        // "12" is fewer than four digits, so pressing next keeps the user on entry and shows the
        // invalid label.
        field.setText("12");
        setPin.findViewById(R.id.next_button).performClick();
        assertEquals(setPin.getString(R.string.invalid_pin_label), title.getText().toString());
        // Reaching four digits advances without a click; "1234" is followed by the repeat prompt,
        // and the wrong repeat "4321" by its own label.
        field.setText("1234");
        assertEquals(setPin.getString(R.string.repeat_4_digit_pin_label), title.getText().toString());
        field.setText("4321");
        assertEquals(setPin.getString(R.string.repeat_wrong_pin_label), title.getText().toString());
        // After a wrong repeat, two more matching entries are needed before the PIN is stored.
        field.setText("1234");
        field.setText("1234");
        assertEquals("1234", Host.prefs().getString("pin_param", null));
        assertEquals(SetEmailActivity.class.getName(), opened());

        // From settings, the matching pair stores "5678" over the earlier PIN and finishes instead
        // of opening the email step.
        SetPinActivity fromSettings = Host.start(SetPinActivity.class, intent(SetPinActivity.class, "settings_mode"));
        EditText settingsField = fromSettings.findViewById(R.id.type_4_digit_pin_field);
        settingsField.setText("5678");
        settingsField.setText("5678");
        assertEquals("5678", Host.prefs().getString("pin_param", null));
        assertTrue(fromSettings.isFinishing());
    }

    @Test
    public void recoveryEmailIsCheckedStoredOrSkipped() {
        SetEmailActivity setEmail = Host.start(SetEmailActivity.class, intent(SetEmailActivity.class, null));
        EditText field = setEmail.findViewById(R.id.type_recovery_email_field);
        // An invalid address shows its label and opens nothing, and skip then opens the home step
        // with no email stored.
        field.setText("not an address");
        setEmail.findViewById(R.id.next_button).performClick();
        assertEquals(setEmail.getString(R.string.invalid_email_address_label),
                ((TextView) setEmail.findViewById(R.id.type_recover_email_address_title)).getText().toString());
        assertEquals(null, opened());
        setEmail.findViewById(R.id.skip_button).performClick();
        assertEquals(SetHomeActivity.class.getName(), opened());
        assertEquals(null, Host.prefs().getString("recover_email", null));
        field.setText("me@mail.example");
        setEmail.findViewById(R.id.next_button).performClick();
        assertEquals("me@mail.example", Host.prefs().getString("recover_email", null));
        assertEquals(SetHomeActivity.class.getName(), opened());
    }

    @Test
    public void homeScreenStepStoresThePadAndFinishesSetupOnceThisAppIsHome() {
        // Seeds the pattern as if the pattern step had run; setup() must copy it to lock_pattern.
        Host.prefs().edit().putString("new_pattern_temp", "Up,A").apply();
        ActivityController<SetHomeActivity> controller =
                Robolectric.buildActivity(SetHomeActivity.class, intent(SetHomeActivity.class, null)).setup();
        SetHomeActivity setHome = controller.get();
        assertEquals(1, Host.prefs().getInt("selected_gamepad", -1));
        assertEquals("Up,A", Host.prefs().getString("lock_pattern", null));
        // The next button stays invisible until this app is the default home.
        assertEquals(View.INVISIBLE, setHome.findViewById(R.id.next_button).getVisibility());

        setHome.onSetHomeClicked(null);
        Intent chooser = Host.nextStarted();
        assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME));

        // The host's part: the user picks this app as the default home app
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName alias = new ComponentName(Host.app(), "com.elritra.gamepadlocker.view.RouterActivityAlias");
        // Makes the alias the preferred home over Host.LAUNCHER, and the pause and resume lets the
        // screen check again.
        Host.app().getPackageManager().addPreferredActivity(home, 0, new ComponentName[] {alias, Host.LAUNCHER}, alias);
        controller.pause().resume();
        assertEquals(View.VISIBLE, setHome.findViewById(R.id.next_button).getVisibility());
        assertEquals(View.VISIBLE, setHome.findViewById(R.id.view_gamepad_button).getVisibility());

        setHome.findViewById(R.id.next_button).performClick();
        assertTrue(setHome.isFinishing());
        assertEquals(19, shadowOf(setHome).getResultCode());
        // The default is true, so false means the step itself wrote false.
        assertEquals(false, Host.prefs().getBoolean("was_setup_completed_once", true));

        SetEmailActivity previous = Host.start(SetEmailActivity.class, intent(SetEmailActivity.class, null));
        // Delivering result 19 to the email screen makes it finish and pass 19 on, so the chain of
        // setup screens closes.
        shadowOf(previous).callOnActivityResult(2039, 19, null);
        assertTrue(previous.isFinishing());
        assertEquals(19, shadowOf(previous).getResultCode());
    }
}
