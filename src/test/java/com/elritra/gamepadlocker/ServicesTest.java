/*
 * Exercises the background side of the app under Robolectric: KeylockService's foreground
 * notification, keyguard, receivers and restart alarm, FakeService's brief foreground start, and
 * how screen-off, package-replaced, boot, phone-state and alarm-clock broadcasts open or close the
 * lock. Receivers registered at run time are reached through broadcast, manifest receivers through
 * deliver, and each step ends with a short looper idle. Started activities and services are read
 * from the shadow application's queues, which each read drains, so the order of checks matters.
 */
package com.elritra.gamepadlocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.elritra.gamepadlocker.util.AppUtils;
import com.elritra.gamepadlocker.view.LockGamepadActivity;
import com.elritra.gamepadlocker.view.RouterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * The manifest alias of RouterActivity whose enabled state AppUtils.setRouterAliasEnabled
     * switches.
     */
    private static final ComponentName ALIAS = new ComponentName("com.elritra.gamepadlocker", "com.elritra.gamepadlocker.view.RouterActivityAlias");
    private GamepadApplication app;

    @Before
    public void setUp() {
        Host.setUpPhone();
        app = (GamepadApplication) Host.app();
    }

    private KeylockService startKeylock() {
        ServiceController<KeylockService> controller = Robolectric.buildService(KeylockService.class);
        // No flags and start id 1; the idle afterwards lets work posted from onStartCommand run.
        controller.create().startCommand(0, 1);
        Host.idle(10);
        return controller.get();
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        Host.idle(10);
    }

    // As Android delivers a broadcast to the receivers that the manifest declares for it
    private void deliver(Intent intent) throws Exception {
        // Resolves the receivers the manifest declares for the intent and calls a freshly
        // constructed instance of each directly.
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, intent);
        }
        Host.idle(10);
    }

    /**
     * AppUtils.startServices is expected to start exactly these two, in this order.
     */
    private static final List<String> SERVICES = Arrays.asList(FakeService.class.getName(), KeylockService.class.getName());

    private String started(Intent intent) {
        // Yields null when no intent was queued, so an absent start compares equal to null.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private boolean aliasEnabled() {
        return app.getPackageManager().getComponentEnabledSetting(ALIAS) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    private void choosePad() {
        // Type 1 is the NES pad; these are the values present when RouterActivity sends a
        // screen-off start on to the lock.
        Host.prefs().edit().putInt("selected_gamepad", 1).putBoolean("is_first_run", false)
                .putString("lock_pattern", "Up,A").apply();
    }

    @Test
    public void lockServiceRunsInTheForegroundAndKeepsItsRestartAlarmArmed() {
        AppUtils.startServices(app);
        // Reading the started services also drains the queue, so later checks see only new starts.
        assertEquals(SERVICES, Host.startedServices());

        long now = SystemClock.elapsedRealtime();
        KeylockService service = startKeylock();
        // The same id FakeService passes to startForeground, so both share one notification.
        assertEquals(5556, shadowOf(service).getLastForegroundNotificationId());
        Intent tap = shadowOf(shadowOf(service).getLastForegroundNotification().contentIntent).getSavedIntent();
        assertEquals(LockGamepadActivity.class.getName(), started(tap));
        // A tap on the notification opens the lock with request code 5557, unlike the 5556 of the
        // screen-off route.
        assertEquals(5557, tap.getIntExtra("request_code", 0));
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // Expects a keyguard lock to report disabled once the service has run.
        assertFalse(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)));
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("com.spotify.music.metadatachanged")));

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The restart alarm is due 1,200,000 ms, that is 20 minutes, after the time taken just
        // before the service started.
        assertEquals(now + 1200000L, alarm.getTriggerAtMs());
        Intent restart = shadowOf(alarm.operation).getSavedIntent();
        assertTrue(restart.getBooleanExtra("ALARM_RESTART_SERVICE_DIED", false));
        Host.idle(120000L);
        // After two minutes of looper time the alarm has been pushed on to 120,000 + 1,200,000 ms
        // past the start, so the running service keeps re-arming it.
        assertEquals(now + 120000L + 1200000L, shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());
        service.onDestroy();
        // Destroying the service cancels the alarm, and the following two-minute idle checks that
        // nothing arms it again.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        Host.idle(120000L);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        // FakeService takes the foreground with the same id, then stops itself.
        FakeService fake = Robolectric.buildService(FakeService.class).create().startCommand(0, 1).get();
        assertEquals(5556, shadowOf(fake).getLastForegroundNotificationId());
        // The stop is posted through a Handler, so it only happens once the looper runs.
        Host.idle(10);
        assertTrue(shadowOf(fake).isStoppedBySelf());
    }

    @Test
    public void screenOffBringsTheLockBackWhenAPadIsChosenAndNoCallIsOn() {
        startKeylock();
        // Without a chosen pad the screen-off receiver starts nothing.
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(Host.nextStarted());

        choosePad();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // With a pad chosen but a call off-hook, the lock stays down as well.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(Host.nextStarted());

        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idle call state plus a chosen pad: the receiver marks boot completed, enables the alias
        // and starts RouterActivity with screen_off set.
        Intent router = Host.nextStarted();
        assertTrue(router.getBooleanExtra("screen_off", false));
        assertTrue(app.isBootCompleted());
        assertTrue(aliasEnabled());
        // Running the router shows where a screen-off start leads: the lock, with request code
        // 5556.
        Robolectric.buildActivity(RouterActivity.class, router).setup();
        Intent lock = Host.nextStarted();
        assertEquals(LockGamepadActivity.class.getName(), started(lock));
        assertEquals(5556, lock.getIntExtra("request_code", 0));
    }

    @Test
    public void bootOpensTheLockAndOnlyThisAppsUpdateRestartsTheServices() throws Exception {
        choosePad();
        // A replace broadcast for another package must start no service.
        deliver(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.other")));
        assertEquals(0, Host.startedServices().size());

        // Only a replace whose data names this app's package restarts both services, and it opens
        // no screen.
        deliver(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
        assertEquals(SERVICES, Host.startedServices());
        assertNull(Host.nextStarted());

        // Boot restarts the same services and also starts RouterActivity flagged boot_completed.
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(SERVICES, Host.startedServices());
        Intent router = Host.nextStarted();
        assertTrue(router.getBooleanExtra("boot_completed", false));
        assertTrue(aliasEnabled());
    }

    private Intent phoneState(String state) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
    }

    @Test
    public void callsSetTheInCallFlagAndMoveTheLockBehindTheCall() {
        startKeylock();
        choosePad();
        app.setBootCompleted(true);
        // Off-hook sets the in-call flag and idle clears it; ringing below sets it too.
        broadcast(phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK));
        assertTrue(app.isInCall());
        broadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        assertFalse(app.isInCall());

        LockGamepadActivity lock = Host.startLock(5556);
        broadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        assertTrue(app.isInCall());
        // With the lock open, an incoming call moves the lock's task to the back.
        assertTrue(shadowOf(lock).isTaskMovedToBack());
        broadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        assertFalse(app.isInCall());
    }

    @Test
    public void alarmClockClosesTheLock() {
        choosePad();
        AppUtils.setRouterAliasEnabled(true, app);
        LockGamepadActivity lock = Host.startLock(5556);
        // The alarm-clock broadcast finishes the lock and disables the router alias that was
        // enabled before the lock opened.
        broadcast(new Intent("com.android.deskclock.ALARM_ALERT"));
        assertTrue(lock.isFinishing());
        assertFalse(aliasEnabled());
    }
}
