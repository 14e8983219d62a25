/*
 * Dialog button handler for the select screen that only dismisses its dialog, whichever button was
 * pressed.
 */
package com.elritra.gamepadlocker.view;

import android.content.DialogInterface;

class SelectDialogDismissListener implements DialogInterface.OnClickListener {

    final SelectGamepadActivity selectActivity;


    SelectDialogDismissListener(SelectGamepadActivity selectGamepadActivity) {
        this.selectActivity = selectGamepadActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
