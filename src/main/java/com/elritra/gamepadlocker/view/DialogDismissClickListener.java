/*
 * Dialog button handler for the lock screen that only dismisses the dialog it is attached to,
 * whichever button was pressed.
 */
package com.elritra.gamepadlocker.view;

import android.content.DialogInterface;

class DialogDismissClickListener implements DialogInterface.OnClickListener {

    final LockGamepadActivity lockActivity;


    DialogDismissClickListener(LockGamepadActivity lockGamepadActivity) {
        this.lockActivity = lockGamepadActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
