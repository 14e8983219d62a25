/*
 * Holds process-wide state: a static handle to the single application object, three flags that
 * receivers write and other code reads, and one lazily built analytics tracker per TrackerId. The
 * flags are plain fields with no synchronization.
 */
package com.elritra.gamepadlocker;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class GamepadApplication extends Application {

	private static GamepadApplication instance;
	private boolean bootCompleted = false;
	private boolean unlocked = false;
	private boolean inCall = false;
	
	public GamepadApplication () {
		super();
		// The handle is assigned in the constructor, so getInstance returns null only before the
		// application object exists.
		instance = this;
	}
	
	public static GamepadApplication getInstance () {
		return instance;
	}
	
	HashMap<TrackerId, Tracker> trackers = new HashMap<TrackerId, Tracker> ();

	/**
	 * Synchronized so that two threads asking for the same id share one tracker. The first call
	 * for an id builds it with verbose logging and advertising-id collection, and later calls
	 * return the cached tracker.
	 */
	public synchronized Tracker getTracker(TrackerId trackId) {
		if (!trackers.containsKey(trackId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance (this);
			Logger logger = analytics.getLogger ();
			logger.setLogLevel (Logger.LogLevel.VERBOSE);
			Tracker tracker = analytics.newTracker ("UA-XXXXXXXX-X");
			tracker.enableAdvertisingIdCollection (true);
			trackers.put (trackId, tracker);
		}
		return trackers.get (trackId);
	}
	
	public void setBootCompleted (boolean value) {
		bootCompleted = value;
	}
	
	public void setUnlocked (boolean value) {
		unlocked = value;
	}
	
	public boolean isBootCompleted () {
		return bootCompleted;
	}
	
	public void setInCall (boolean value) {
		inCall = value;
	}
	
	public boolean isUnlocked () {
		return unlocked;
	}
	
	public boolean isInCall () {
		return inCall;
	}
	
}
