/*
 * Handles the clear button on the select screen by writing -1 as the selected gamepad preference,
 * disabling the router alias, stopping KeylockService, disabling the pressed button and clearing
 * the on-screen selection.
 */
package com.elritra.gamepadlocker.view;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.elritra.gamepadlocker.KeylockService;
import com.elritra.gamepadlocker.util.AppUtils;

class ClearGamepadClickListener implements View.OnClickListener {

    final SelectGamepadActivity selectActivity;


    ClearGamepadClickListener(SelectGamepadActivity selectGamepadActivity) {
        this.selectActivity = selectGamepadActivity;
    }

    @Override
    public void onClick(View v) {
        selectActivity.preferences.edit().putInt("selected_gamepad", -1).apply();
        AppUtils.setRouterAliasEnabled(false, selectActivity);

        //Stop the keylock service
        Intent stopIntent = new Intent(selectActivity, KeylockService.class);
        selectActivity.stopService(stopIntent);

        // The cast requires this listener to be set on a Button, and any other view throws
        // ClassCastException.
        Button clearButton = (Button) v;
        clearButton.setEnabled(false);

        //Clear the currently selected controller
        selectActivity.updateGamepadSelection(-1);
    }
}
