/*
 * Dialog button handler on the lock screen that starts a recovery email. It looks up the device
 * account email. If there is one, it shows a wait toast and runs RecoveryEmailTask in the
 * background with the application context. If not, it shows a toast saying no Google email was
 * found.
 */
package com.elritra.gamepadlocker.view;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.elritra.gamepadlocker.R;
import com.elritra.gamepadlocker.tasks.RecoveryEmailTask;
import com.elritra.gamepadlocker.util.AppUtils;

class EmailSendDialogClickListener implements DialogInterface.OnClickListener {

    final LockGamepadActivity lockActivity;


    EmailSendDialogClickListener(LockGamepadActivity lockGamepadActivity) {
        this.lockActivity = lockGamepadActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String email = AppUtils.getAccountEmail(lockActivity);
        // A null email means no account was found.
        if (email != null) {
            Toast.makeText(lockActivity, R.string.sending_email_please_wait, Toast.LENGTH_LONG).show();

            //Send email in background
            new RecoveryEmailTask(lockActivity, email).execute(new Context[]{lockActivity.getApplicationContext()});
        } else {
            Toast.makeText(lockActivity, R.string.send_email_no_google_email_toast, Toast.LENGTH_LONG).show();
        }
    }
}
