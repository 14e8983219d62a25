/*
 * Links the bound billing service to the select screen. On connect it stores the billing interface
 * on the activity and starts an owned-items query, whose result goes to OwnedSkusCallback. On
 * disconnect it clears that reference.
 */
package com.elritra.gamepadlocker.view;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.elritra.gamepadlocker.tasks.QueryOwnedItemsTask;

class BillingServiceConnection implements ServiceConnection {

    final SelectGamepadActivity selectActivity;


    BillingServiceConnection(SelectGamepadActivity selectGamepadActivity) {
        this.selectActivity = selectGamepadActivity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        selectActivity.billingService = IInAppBillingService.Stub.asInterface(service);
        // The Boolean false is passed straight through to the task, and what it means lies in
        // QueryOwnedItemsTask.
        new QueryOwnedItemsTask(selectActivity.billingService, new OwnedSkusCallback(selectActivity)).execute(new Boolean[]{Boolean.valueOf(false)});
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Nulled so that code reading billingService sees the binding is gone.
        selectActivity.billingService = null;
    }
}
