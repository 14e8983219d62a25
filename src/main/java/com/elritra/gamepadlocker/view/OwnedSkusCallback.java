/*
 * Receives the list of owned in-app product IDs from the owned-items query, stores it on the
 * select activity and shows or hides the padlock overlays on the two console controller tiles. A
 * null list means the query failed, so an error is shown and ownedProductIds is left as it was.
 */
package com.elritra.gamepadlocker.view;

import android.util.Log;
import android.view.View;

import com.elritra.gamepadlocker.R;
import com.elritra.gamepadlocker.tasks.OwnedItemsListener;

import java.util.ArrayList;

class OwnedSkusCallback implements OwnedItemsListener {

    final SelectGamepadActivity selectActivity;


    OwnedSkusCallback(SelectGamepadActivity selectGamepadActivity) {
        this.selectActivity = selectGamepadActivity;
    }

    @Override
    public void onOwnedItemsLoaded(ArrayList<String> ownedItems) {
        Log.d(SelectGamepadActivity.class.getSimpleName(), "Returned owned SKUs: " + ownedItems);

        if (ownedItems == null) {
            //Alert the user that we couldn't get owned SKUs
            selectActivity.showOwnedItemsError();
            return;
        }

        // GamepadSelectClickListener reads a null ownedProductIds as not loaded and offers a
        // purchase only once this is set.
        selectActivity.ownedProductIds = ownedItems;

        View ps4Overlay = selectActivity.findViewById(R.id.ps4Padlock);
        View xboxOverlay = selectActivity.findViewById(R.id.xboxPadlock);

        if (selectActivity.ownedProductIds.contains("ps4_controller_sku")) {
            ps4Overlay.setVisibility(View.GONE);
        } else {
            ps4Overlay.setVisibility(View.VISIBLE);
        }

        if (selectActivity.ownedProductIds.contains("xbox1_controller_sku")) {
            xboxOverlay.setVisibility(View.GONE);
        } else {
            xboxOverlay.setVisibility(View.VISIBLE);
        }
    }
}
