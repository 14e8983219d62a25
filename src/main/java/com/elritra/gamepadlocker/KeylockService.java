/*
 * Foreground service that disables the system keyguard. While alive, it listens for screen on/off,
 * phone state and media broadcasts through receivers registered in onCreate and removed in
 * onDestroy. Its first start arms a ServiceRestartHandler, which keeps an alarm set to start the
 * service again, and START_STICKY also asks the system to recreate it. A later start that carries
 * the restart extra re-arms the handler.
 */
package com.elritra.gamepadlocker;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.elritra.gamepadlocker.util.AppUtils;

public class KeylockService extends Service {

	/**
	 * Becomes true once onStartCommand arms the restart; onCreate resets it so that a recreated
	 * instance arms the restart again.
	 */
	private boolean started = false;
	BroadcastReceiver screenReceiver;
	PhoneStateReceiver phoneReceiver;
	BroadcastReceiver musicReceiver;
	private ServiceRestartHandler restartHandler;

	// Keeps an alarm armed that restarts this service if it gets killed
	@SuppressLint("HandlerLeak")
	private void scheduleRestart () {
		// Below KitKat no restart alarm is armed at all.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Intent restartIntent = new Intent (this, KeylockService.class);
			restartIntent.putExtra ("ALARM_RESTART_SERVICE_DIED", true);			
			AlarmManager manager = (AlarmManager) getSystemService (Context.ALARM_SERVICE);
			// There is one handler per service instance; removing message 0 before sending keeps a
			// single re-arm loop instead of stacking several.
			if (restartHandler == null) {
				restartHandler = new ServiceRestartHandler (this, restartIntent, manager);
			}
			restartHandler.removeMessages (0);
			// With zero delay, the first alarm is set on the next pass of the handler's looper.
			restartHandler.sendEmptyMessageDelayed (0, 0L);
		}
	}
	
	@Override
	public IBinder onBind (Intent intent) {
		return null;
	}

	@Override
	public void onCreate () {

		started = false;

		((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("IN").disableKeyguard();
	
		IntentFilter screenStateFilter = new  IntentFilter (Intent.ACTION_SCREEN_ON);
		screenStateFilter.addAction (Intent.ACTION_SCREEN_OFF);
		screenReceiver = new ScreenStateReceiver ();
		registerReceiver (screenReceiver, screenStateFilter);

		IntentFilter phoneFilter  = new IntentFilter (TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		phoneReceiver = new PhoneStateReceiver ();
		registerReceiver (phoneReceiver, phoneFilter);

		IntentFilter mediaFilter = AppUtils.buildMediaActionFilter ();
		musicReceiver = new MusicBroadcastReceiver ();
		registerReceiver (musicReceiver, mediaFilter);
		
		super.onCreate ();

	}

	@Override
	public void onDestroy () {
		unregisterReceiver (screenReceiver);
		unregisterReceiver (phoneReceiver);
		unregisterReceiver (musicReceiver);
		// A stopped service disarms its restart; a killed process gets no onDestroy and keeps it
		if (restartHandler != null) {
			restartHandler.cancel ();
		}
		super.onDestroy ();
	}

	@Override
	public int onStartCommand (Intent intent, int flags, int startId) {
		// startForeground runs on every start command, so each start reposts notification 5556.
		this.startForeground (5556, AppUtils.buildServiceNotification (this));

		// A restart alarm that reaches an already started instance re-arms the loop; any other
		// repeated start leaves the running loop alone. A first start arms it whether or not the
		// extra is present.
		if (intent != null && intent.getBooleanExtra ("ALARM_RESTART_SERVICE_DIED", false) &&
 			started) {
			scheduleRestart ();
		} else if (!started) {
			started = true;
			scheduleRestart ();
		}
		
		return Service.START_STICKY;
	}

}
