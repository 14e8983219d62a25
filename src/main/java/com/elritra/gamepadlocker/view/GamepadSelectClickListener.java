package com.elritra.gamepadlocker.view;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import com.elritra.gamepadlocker.util.AppUtils;

/**
 * Selects a gamepad and starts its setup. For console controllers, ownership is checked first and
 * a purchase may start.
 */
class GamepadSelectClickListener implements View.OnClickListener {

    final SelectGamepadActivity selectActivity;
    /**
     * Always replaced by the constructor argument.
     */
    private int gamepadType = -1;

    public GamepadSelectClickListener(SelectGamepadActivity selectGamepadActivity, int gamepadType) {
        this.selectActivity = selectGamepadActivity;
        this.gamepadType = gamepadType;
    }

    @Override
    public void onClick(View v) {

        // The selection is updated before the ownership check, so the failure paths below deselect
        // the view again.
        selectActivity.updateGamepadSelection(this.gamepadType);

        if (AppUtils.isConsoleController(gamepadType)) {
            //If the controller requires in app purchase check if it has been purchased
            String productId = AppUtils.getSkuForType(gamepadType);

            // ownedProductIds stays null until OwnedSkusCallback gets a list. Null means ownership
            // is unknown, not that nothing is owned.
            if (selectActivity.ownedProductIds != null && selectActivity.ownedProductIds.contains(productId)) {
                //User has purchased the product, launch setup
                selectActivity.launchSetup(gamepadType);
            } else if (selectActivity.ownedProductIds != null) {
                //Query google play and launch in app purchase
                try {
                    // Billing API version 3, item type "inapp" and no developer payload.
                    Bundle buyIntentBundle = selectActivity.billingService.getBuyIntent(3, selectActivity.getPackageName(), productId, "inapp", null);
                    PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
                    // The purchase result comes back through onActivityResult with request code
                    // 5667.
                    selectActivity.startIntentSenderForResult(pendingIntent.getIntentSender(), 5667, new Intent(), 0, 0, 0);
                } catch (RemoteException | IntentSender.SendIntentException e) {

                    //Deselect the gamepad because of the error
                    v.setSelected(false);
                    selectActivity.showPurchaseError();
                }
            } else {
                //Deselect the gamepad
                v.setSelected(false);
                //Didn't get product skus so display an error to the user
                selectActivity.showOwnedItemsError();
            }
        } else {
            //Gamepad is not a console controller so launch the setup activity
            selectActivity.launchSetup(gamepadType);
        }
    }
}
