/*
 * Handler that keeps pushing back an elapsed-realtime alarm whose intent starts KeylockService
 * with the restart extra. Each message sets the alarm 20 minutes ahead and queues the next message
 * 2 minutes later, so while the process lives the alarm is moved before it can fire. cancel stops
 * both the messages and the alarm.
 */
package com.elritra.gamepadlocker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

class ServiceRestartHandler extends Handler {
    final KeylockService service;
    
	private final Intent restartIntent;
    private final AlarmManager alarmManager;

    ServiceRestartHandler (KeylockService service, Intent restartIntent, AlarmManager alarmManager) {
    	this.service = service;
      this.restartIntent = restartIntent;
      this.alarmManager = alarmManager;
    }

    // Pushes the restart alarm 20 minutes ahead, re-armed every 2 minutes
    @Override
    public void handleMessage (Message message) {
      PendingIntent pendingIntent = restartPendingIntent ();
      // ELAPSED_REALTIME does not wake the device, so an alarm that comes due while the device
      // sleeps is delivered when it next wakes.
      alarmManager.set (
          AlarmManager.ELAPSED_REALTIME,
          SystemClock.elapsedRealtime() + 1200000L,
          pendingIntent);
      // For example, a message at t=0 sets the alarm to t=20 min, and the next message at t=2 min
      // moves it to t=22 min.
      sendEmptyMessageDelayed (0, 120000L);
    }

    // Stops the re-arming and cancels the alarm, for a service that is stopped
    void cancel () {
      removeMessages (0);
      alarmManager.cancel (restartPendingIntent ());
    }

    private PendingIntent restartPendingIntent () {
      // The same context, request code 0 and an equal intent give the same PendingIntent for both
      // arming and cancel, which is how cancel finds the alarm.
      return PendingIntent.getService (
          service.getApplicationContext(),
          0,
          restartIntent,
          0);
    }
}
