/*
 * Timer task that calls refresh on a weakly held Refreshable each time it fires, and does nothing
 * once the target has been collected.
 */
package com.elritra.gamepadlocker.tasks;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

public class RefreshTimerTask extends TimerTask {
	
	private WeakReference<Refreshable> targetRef;
	
	public RefreshTimerTask (Refreshable view) {
		super ();
		targetRef = new WeakReference<Refreshable> (view);
	}
	
	@Override
	public void run () {
		Refreshable target = targetRef.get ();
		// refresh runs on the Timer's own thread, not on the UI thread.
		if (target != null) 
			target.refresh ();
	}

}
