/*
 * Walks the app's start-up chain under Robolectric: each resolved intent is built into a live
 * activity, the looper is run for about half a second, and the next started intent, if any,
 * continues the loop, after which the last screen is rendered offscreen.
 */
package com.elritra.gamepadlocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.android.vending.billing.StandInBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a phone's launcher does: resolves the launcher intent from the manifest, starts
 * that activity and follows the screens it opens; prints the screen that stays open and writes a
 * picture of it to target/start-screen.png. Run it with mvn test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        Host.setUpPhone();
        // Answers any bind to the billing action with StandInBillingService, registered under the
        // given package and class name.
        shadowOf(Host.app()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND"),
                new ComponentName("com.android.vending", "Billing"), new StandInBillingService(Host.app()));

        Intent intent = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        Activity screen = null;
        while (intent != null) {
            // The package manager picks the handling class from the manifest, so the loop also
            // follows implicit intents.
            String name = Host.app().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            System.out.println("Started " + name);
            screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            // Ten rounds of a 50 ms sleep plus 50 ms of looper time let background threads post
            // their results and delayed steps fire before the next intent is read.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(50);
                Host.idle(50);
            }
            // Null once no further activity was started, which ends the loop with screen holding
            // the last one.
            intent = Host.nextStarted();
        }
        System.out.println("Screen open: " + screen.getClass().getSimpleName());

        int width = screen.getResources().getDisplayMetrics().widthPixels;
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        View decor = screen.getWindow().getDecorView();
        // The decor has never been laid out by a real window, so it is measured and laid out at
        // the display size before drawing, or it has no size to draw into.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start-screen.png");
    }
}
