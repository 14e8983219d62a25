/*
 * Background task that asks the in-app billing service for the app's owned purchases and passes
 * the list to a listener on the main thread. The list is kept in a field, and the service is
 * queried only when the refresh flag is true or nothing is cached yet.
 */
package com.elritra.gamepadlocker.tasks;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.elritra.gamepadlocker.GamepadApplication;
import com.elritra.gamepadlocker.view.SelectGamepadActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class QueryOwnedItemsTask extends AsyncTask {

	private ArrayList<String> ownedItems = null;
	private IInAppBillingService billingService = null;
	/**
	 * The listener is held weakly, so a pending query does not keep it reachable; once it has been
	 * collected, the result is dropped.
	 */
	private WeakReference<OwnedItemsListener> listener = null;
	
	public QueryOwnedItemsTask (IInAppBillingService srv, OwnedItemsListener lstnr) {
		super ();
		billingService = srv;
		listener = new WeakReference<OwnedItemsListener> (lstnr);
	}
	
	protected ArrayList<String> queryOwnedItems (Boolean... forceRefresh) {
		// forceRefresh[0] must be present; true refetches even when a list is already cached.
		if (forceRefresh [0] || ownedItems == null) {
			try {
				if (billingService != null) {
					// Billing API version 3, type "inapp" and a null continuation token request
					// the first page of owned in-app products.
					Bundle purchases = billingService.getPurchases (3, GamepadApplication.getInstance ().getPackageName (), "inapp", null);
					// On any non-zero response code, the previous list, or null, stays in place.
					if (purchases.getInt ("RESPONSE_CODE") == 0)
						ownedItems = purchases.getStringArrayList ("INAPP_PURCHASE_ITEM_LIST");
				}
			} catch (RemoteException e) {
				// A remote failure is only logged, and the cached list or null is returned.
				Log.d (SelectGamepadActivity.class.getSimpleName (), "RemoteException getting owned items: " + e.getMessage ());
			}
		}
		
		return ownedItems;
	}
	
	protected void notifyListener (ArrayList<String> items) {
		if (listener != null) {
			OwnedItemsListener targetListener = listener.get ();
			if (targetListener != null) 
				targetListener.onOwnedItemsLoaded (ownedItems);
		}
	}
	
	@Override
	protected Object doInBackground (Object... forceRefresh) {
		return queryOwnedItems ((Boolean[])forceRefresh);
	}

	@Override
	protected void onPostExecute (Object result) {
		notifyListener ((ArrayList<String>)result);
	}

}
