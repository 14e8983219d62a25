/*
 * Keys for GamepadApplication.getTracker, with one cached analytics tracker per value.
 */
package com.elritra.gamepadlocker;

public enum TrackerId {
	APP_TRACKER,
	GLOBAL_TRACKER,
	ECOMMERCE_TRACKER
}
