/*
 * Callback that receives the product ids found by QueryOwnedItemsTask, which may be null.
 */
package com.elritra.gamepadlocker.tasks;

import java.util.ArrayList;

public interface OwnedItemsListener {

	public void onOwnedItemsLoaded (ArrayList<String> owned);
	
}
