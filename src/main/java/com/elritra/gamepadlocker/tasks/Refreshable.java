/*
 * Callback that RefreshTimerTask invokes each time its timer fires.
 */
package com.elritra.gamepadlocker.tasks;

public interface Refreshable {
	
	public void refresh ();
	
}
