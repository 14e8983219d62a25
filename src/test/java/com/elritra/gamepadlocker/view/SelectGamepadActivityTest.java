/*
 * Tests the pad-choice screen: which pad buttons and padlocks show, what a pad click starts, the
 * buy flow and the off button. connectBilling makes Robolectric answer the billing bind intent
 * with a StandInBillingService, and it must run before start() for the activity to reach it.
 * Without it, as in unknownOwnershipShowsTheOwnedItemsError, ownership stays unknown. setupStarted
 * reads gamepad_type from the next started intent; the tests show 1 for NES, 2 for PS4, 3 for Xbox
 * One and 4 for Famicom.
 */
package com.elritra.gamepadlocker.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;

import com.android.vending.billing.StandInBillingService;
import com.elritra.gamepadlocker.Host;
import com.elritra.gamepadlocker.KeylockService;
import com.elritra.gamepadlocker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectGamepadActivityTest {
    /**
     * This is set by connectBilling. ownedConsolePadStartsSetupAtOnce marks a product owned on it
     * before start.
     */
    private StandInBillingService billing;

    @Before
    public void setUp() {
        Host.setUpPhone();
    }

    // The host's part: Play's billing service answers the bind
    private void connectBilling() {
        billing = new StandInBillingService(Host.app());
        shadowOf(Host.app()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND"),
                new ComponentName("com.android.vending", "Billing"), billing);
    }

    private SelectGamepadActivity start() throws InterruptedException {
        SelectGamepadActivity select = Host.start(SelectGamepadActivity.class, new Intent());
        // The result of waitFor is not asserted, so start returns even when neither the owned list
        // nor an error dialog has come.
        Host.waitFor(() -> select.ownedProductIds != null || ShadowAlertDialog.getLatestAlertDialog() != null);
        return select;
    }

    private Intent setupStarted(int gamepadType) {
        Intent next = Host.nextStarted();
        assertEquals(gamepadType, next.getIntExtra("gamepad_type", 0));
        return next;
    }

    @Test
    public void freePadStartsTutorialFirstAndPatternSetupAfterAFinishedSetup() throws Exception {
        connectBilling();
        SelectGamepadActivity select = start();
        assertEquals(View.VISIBLE, select.findViewById(R.id.nesButton).getVisibility());
        // Famicom stays hidden until is_extra_pad_unlocked is true.
        assertEquals(View.GONE, select.findViewById(R.id.famicomButton).getVisibility());
        select.findViewById(R.id.nesButton).performClick();
        assertTrue(select.findViewById(R.id.nesButton).isSelected());
        assertEquals(TutorialActivity.class.getName(), setupStarted(1).getComponent().getClassName());

        // The second round stores was_setup_completed_once as false and unlocks the extra pads. A
        // new screen then shows Famicom and sends it to pattern setup, not the tutorial.
        Host.prefs().edit().putBoolean("was_setup_completed_once", false).putBoolean("is_extra_pad_unlocked", true).apply();
        select = start();
        assertEquals(View.VISIBLE, select.findViewById(R.id.famicomButton).getVisibility());
        select.findViewById(R.id.famicomButton).performClick();
        assertEquals(SetPatternGamepadActivity.class.getName(), setupStarted(4).getComponent().getClassName());
    }

    @Test
    public void unownedConsolePadOpensTheBuyFlowAndAPurchaseStartsSetup() throws Exception {
        connectBilling();
        SelectGamepadActivity select = start();
        assertEquals(View.VISIBLE, select.findViewById(R.id.ps4Padlock).getVisibility());
        assertEquals(View.VISIBLE, select.findViewById(R.id.xboxPadlock).getVisibility());
        select.findViewById(R.id.ps4Button).performClick();
        // The PS4 click raises an IntentSender request with code 5667. The started buy intent
        // carries the PS4 sku as ITEM_ID.
        ShadowActivity.IntentSenderRequest buy = shadowOf(select).getLastIntentSenderRequest();
        assertEquals(5667, buy.requestCode);
        assertEquals("ps4_controller_sku", Host.nextStarted().getStringExtra("ITEM_ID"));

        // This simulates the purchase result: INAPP_PURCHASE_DATA holds JSON whose productId is
        // the PS4 sku. Only the PS4 padlock hides, and setup for type 2 starts.
        shadowOf(select).callOnActivityResult(5667, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"ps4_controller_sku\"}"));
        assertEquals(View.GONE, select.findViewById(R.id.ps4Padlock).getVisibility());
        assertEquals(View.VISIBLE, select.findViewById(R.id.xboxPadlock).getVisibility());
        setupStarted(2);
    }

    @Test
    public void ownedConsolePadStartsSetupAtOnce() throws Exception {
        connectBilling();
        billing.setOwned("xbox1_controller_sku");
        SelectGamepadActivity select = start();
        assertEquals(View.GONE, select.findViewById(R.id.xboxPadlock).getVisibility());
        select.findViewById(R.id.xboxOneButton).performClick();
        setupStarted(3);
    }

    @Test
    public void unknownOwnershipShowsTheOwnedItemsError() throws Exception {
        SelectGamepadActivity select = start();
        // The reset ensures the dialog read below is the one raised by the click.
        ShadowAlertDialog.reset();
        select.findViewById(R.id.ps4Button).performClick();
        assertFalse(select.findViewById(R.id.ps4Button).isSelected());
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(select.getString(R.string.error_getting_owned_items_dialog_title), dialog.getTitle());
        assertEquals(null, Host.nextStarted());
    }

    @Test
    public void offButtonTurnsTheLockOff() throws Exception {
        Host.prefs().edit().putInt("selected_gamepad", 1).apply();
        SelectGamepadActivity select = start();
        Button off = select.findViewById(R.id.offButton);
        off.performClick();
        // Turning off stores -1 as the pad, relabels the button and drops its click listener. It
        // also stops KeylockService and disables the router alias.
        assertEquals(-1, Host.prefs().getInt("selected_gamepad", 0));
        assertEquals(select.getString(R.string.off_button_disabled_label), off.getText().toString());
        assertFalse(off.hasOnClickListeners());
        assertEquals(KeylockService.class.getName(), shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
        ComponentName alias = new ComponentName(Host.app(), "com.elritra.gamepadlocker.view.RouterActivityAlias");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                Host.app().getPackageManager().getComponentEnabledSetting(alias));
    }
}
