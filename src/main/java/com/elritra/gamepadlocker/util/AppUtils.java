/*
 * Collects stateless static helpers used across the app. They read the chosen gamepad and
 * background from shared preferences and map gamepad types to billing SKUs and drawables. They
 * also build the intent filter and notification used by the lock services, send Analytics hits,
 * start both lock services, toggle manifest components through PackageManager, and find
 * home-screen packages. Gamepad types are plain ints: 2 and 3 are the console types that have
 * SKUs, and -1 means none.
 */
package com.elritra.gamepadlocker.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.elritra.gamepadlocker.FakeService;
import com.elritra.gamepadlocker.GamepadApplication;
import com.elritra.gamepadlocker.KeylockService;
import com.elritra.gamepadlocker.R;
import com.elritra.gamepadlocker.TrackerId;
import com.elritra.gamepadlocker.parser.MusicIntentParser;
import com.elritra.gamepadlocker.view.LockGamepadActivity;
import com.elritra.gamepadlocker.view.RouterActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AppUtils {
    /**
     * Returns the stored selected_background value, or -1 when nothing has been saved.
     */
    public static int getSelectedBackground(SharedPreferences prefs) {

        int selectedBackground = prefs.getInt("selected_background", -1);
        int selectedGamepad = prefs.getInt("selected_gamepad", -1);
        if (selectedBackground == -1 && selectedGamepad != -1) {
            switch (selectedGamepad) {
                case 0:
                    break;
            }
        }

        return selectedBackground;

    }

    // Maps a billing SKU to its gamepad type
    public static int skuToGamepadType(String sku) {
        // Inverse of getSkuForType: the first SKU string gives 2, the second gives 3, and any
        // other SKU gives -1. A null sku throws NullPointerException at the first equals call.
        int gamepadType = -1;

        if (sku.equals("ps4_controller_sku")) {
            gamepadType = 2;
        } else if (sku.equals("xbox1_controller_sku")) {
            gamepadType = 3;
        }

        return gamepadType;

    }

    /**
     * Puts every action of every parser from MediaButtonHelper.getAllControllers into one filter,
     * in parser order, so a single receiver registration covers all known players.
     */
    public static IntentFilter buildMediaActionFilter() {
        IntentFilter filter = new IntentFilter();

        List<MusicIntentParser> controllers = MediaButtonHelper.getAllControllers();

        for (MusicIntentParser controller : controllers) {
            for (String action : controller.getActions()) {
                filter.addAction(action);
            }
        }

        return filter;

    }

    // Flattens a view tree into a list of views
    public static List<View> flattenViews(View rootView) {
        // Pre-order traversal, so each group comes before its children and the root is first.
        // Example: a group holding a TextView and a nested group with one button yields [group,
        // TextView, nested group, button]. A null root gives an empty list.
        List<View> retList = new ArrayList<View>();
        if (rootView != null && !(rootView instanceof ViewGroup)) {
            retList.add(rootView);
        } else if (rootView != null) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            retList.add(rootView);
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                final View child = viewGroup.getChildAt(i);
                retList.addAll(flattenViews(child));
            }
        }

        return retList;
    }

    // Allows us to set the amount of vibration through alloted time
    public static void vibrate(int duration, Context context) {
        // duration is in milliseconds and is passed straight to Vibrator.vibrate.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(duration);
    }

    // Makes the status bar and the navigation bar translucent
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentBars(Activity activity) {
        // The runtime check is needed alongside @TargetApi, because the annotation only silences
        // lint. Older releases skip both flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    // Changes the actionbar style if available
    public static void applyActionBarStyle(Activity activity, int actionBarTitle) {
        Resources resources = activity.getResources();
        // Looks up the platform's own action bar title id by name, because it is not public API.
        // When no such view is found, the whole method does nothing.
        int actionBarId = resources.getIdentifier("action_bar_title", "id", "android");
        TextView actionBarText = (TextView) activity.findViewById(actionBarId);

        if (actionBarText != null) {

            // The font is loaded from assets on every call.
            Typeface roboto = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Thin.ttf");
            actionBarText.setTypeface(roboto, Typeface.BOLD);

            // -1 means keep the current title; any other value is used as a string resource id.
            if (actionBarTitle != -1) {
                activity.getActionBar().setTitle(actionBarTitle);

            }

            // Forces a redraw so the new typeface shows.
            actionBarText.invalidate();
        }
    }

    /**
     * The activity's application must be a GamepadApplication, or the cast throws
     * ClassCastException. The tracker keeps the screen name it is given, so later hits from the
     * same tracker carry it too.
     */
    public static void sendScreenView(Activity activity, String screenName) {
        GamepadApplication application = (GamepadApplication) activity.getApplication();
        Tracker t = application.getTracker(TrackerId.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());

    }

    /**
     * Sends one event hit on the same app tracker used for screen views.
     */
    public static void sendEvent(Activity activity, String category, String action, String label) {
        GamepadApplication application = (GamepadApplication) activity.getApplication();
        Tracker t = application.getTracker(TrackerId.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());

    }

    //Starts the lockgamepadservices
    public static void startServices(Context context) {
        // FakeService is started before KeylockService. Starting a service that is already running
        // delivers another start command rather than creating a second instance.
        Intent fakeServiceIntent = new Intent(context, FakeService.class);
        context.startService(fakeServiceIntent);
        Intent keyLockServiceIntent = new Intent(context, KeylockService.class);
        context.startService(keyLockServiceIntent);
    }

    // Enables or disables the router activity alias
    public static void setRouterAliasEnabled(boolean enabled, Context context) {
        // The alias is named only by this string, so the string must match the alias declared for
        // the app. DONT_KILL_APP keeps the process alive while the change is applied.
        ComponentName alias = new ComponentName(context, "com.elritra.gamepadlocker.view.RouterActivityAlias");
        int state = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        context.getPackageManager().setComponentEnabledSetting(alias, state, PackageManager.DONT_KILL_APP);
    }

    public static boolean isConsoleController(int gamepadType) {
        // True only for types 2 and 3, the same two types that getSkuForType maps to SKUs.
        return gamepadType == 2 || gamepadType == 3;
    }

    public static int getControllerImage(int gamepadType) {
        // Types 1 to 4 each map to one controller drawable. Any other type returns -1, which is
        // not a resource id.
        int imageId = -1;
        switch (gamepadType) {
            case 1:
                imageId = R.drawable.controller_img_nes;
                break;
            case 2:
                imageId = R.drawable.controller_img_ps4;
                break;
            case 3:
                imageId = R.drawable.controller_img_xbox;
                break;
            case 4:
                imageId = R.drawable.controller_img_famicom;
                break;

        }
        return imageId;
    }

    public static Notification buildServiceNotification(Context context) {
        Resources resources = context.getResources();

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);

        // This is -1 when no gamepad has been chosen, and it is passed on unchanged in the intent.
        int gamepadType = prefs.getInt("selected_gamepad", -1);

        //Return user to lockgamepadactivity when the notification is tappoed
        Intent notificationIntent = new Intent(context, LockGamepadActivity.class);
        notificationIntent.putExtra("gamepad_type", gamepadType);
        // The request code travels as an extra. The PendingIntent's own request code stays 0.
        notificationIntent.putExtra("request_code", 5557);
        // FLAG_CANCEL_CURRENT replaces any earlier matching PendingIntent, so the extras always
        // carry the gamepad type read just above.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // PRIORITY_MIN asks the system to show this notification with the least prominence.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon_launcher)
                .setContentTitle(resources.getString(R.string.service_notification_title))
                .setContentText(resources.getText(R.string.service_notification_text))
                .setContentIntent(contentIntent)
                .setPriority(Notification.PRIORITY_MIN);

        return builder.build();
    }

    public static String getSkuForType(int gamepadType) {

        // Returns null for any type other than 2 or 3.
        String sku = null;

        if (gamepadType == 2) {
            sku = "ps4_controller_sku";
        }
        if (gamepadType == 3) {
            sku = "xbox1_controller_sku";
        }

        return sku;
    }

    /**
     * Finds a home app other than this one. If the default home activity is the system chooser
     * (package "android", used when no default is set), its targetActivity is taken. If the
     * default is this app, the result stays null. A null result then falls back to scanning every
     * home activity.
     */
    public static String findLauncherPackage(Context context) {
        String targetPackageName = null;

        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo.activityInfo == null) {
            Log.e(RouterActivity.class.getSimpleName(), "activityInfo = null");
        } else if (resolveInfo.activityInfo.packageName.equals("android")) {
            targetPackageName = resolveInfo.activityInfo.targetActivity;
        } else if (!resolveInfo.activityInfo.packageName.equals(context.getPackageName())) {
            targetPackageName = resolveInfo.activityInfo.packageName;
        }
        if (targetPackageName == null) { // if launching our package or no default home set
            // choose the last listed home package that isn't ours
            List<ResolveInfo> resolveList = pm.queryIntentActivities(intent, 0);
            if (!resolveList.isEmpty()) {

                for (ResolveInfo resolve : resolveList) {
                    // Example: for home packages [this app, A, B] the result is B. A list holding
                    // only this app leaves the result null.
                    if (!resolve.activityInfo.packageName.equals(context.getPackageName())) {
                        targetPackageName = resolve.activityInfo.packageName;
                    }
                }

            }

        }
        return targetPackageName;
    }

    // Returns the package of the default home activity, or null if none resolves
    public static String getDefaultHomePackage(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        // With no default home chosen, this can resolve to the system chooser, so the returned
        // package may be "android".
        ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (resolveInfo != null) {
            return resolveInfo.activityInfo.packageName;
        } else {
            return null;

        }
    }

    /**
     * Enables the dummy lock activity, sends the home intent, and disables the activity again as
     * soon as startActivity returns. Both changes use DONT_KILL_APP, so this process keeps
     * running.
     */
    public static void bypassLockScreen(Context context) {
        PackageManager pm = context.getPackageManager();

        ComponentName dummyLockActivity = new ComponentName(context, "com.elritra.gamepadlocker.view.DummyLockActivity");

        pm.setComponentEnabledSetting(dummyLockActivity,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        Intent unlockIntent = new Intent(Intent.ACTION_MAIN);
        unlockIntent.addCategory(Intent.CATEGORY_HOME);

        context.startActivity(unlockIntent);
        pm.setComponentEnabledSetting(dummyLockActivity,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

    }

    /**
     * Scans every account visible to the app and returns the name of one that matches the platform
     * email pattern, or null if none matches.
     */
    public static String getAccountEmail(Context context) {
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccounts();
        String primaryEmail = null;
        for (Account account : accounts) {
            // There is no break, so a later matching account replaces an earlier one and the last
            // match is returned.
            if (emailPattern.matcher(account.name).matches()) {
                primaryEmail = account.name;

            }
        }

        return primaryEmail;
    }
}
