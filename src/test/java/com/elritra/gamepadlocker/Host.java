package com.elritra.gamepadlocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;

import com.elritra.gamepadlocker.view.LockGamepadActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What a phone supplies, set up through Robolectric's shadows, and a few shared steps. */
public final class Host {
    public static final ComponentName LAUNCHER = new ComponentName("com.example.launcher", "com.example.launcher.Home");

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    // Every phone has a home app, asks which one to open while no default is set, and plays media
    public static void setUpPhone() {
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        pm.setShouldShowActivityChooser(true);
        pm.addActivityIfNotPresent(LAUNCHER);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(LAUNCHER, home);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // Runs the main looper until the work of other threads has shown, or five seconds have passed
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        return done.getAsBoolean();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // The lock screen of the NES pad, opened with the given request code as RouterActivity opens it
    public static Intent lockIntent(int requestCode) {
        return new Intent(app(), LockGamepadActivity.class).putExtra("gamepad_type", 1).putExtra("request_code", requestCode);
    }

    public static LockGamepadActivity startLock(int requestCode) {
        return start(LockGamepadActivity.class, lockIntent(requestCode));
    }

    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    // The class names of the services started since the last call
    public static List<String> startedServices() {
        List<String> names = new ArrayList<String>();
        for (Intent next; (next = shadowOf(app()).getNextStartedService()) != null; ) {
            names.add(next.getComponent().getClassName());
        }
        return names;
    }

    // The view in the tree whose tag is the given string
    public static View tagged(Activity activity, int tagString) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).findViewWithTag(activity.getString(tagString));
    }
}
