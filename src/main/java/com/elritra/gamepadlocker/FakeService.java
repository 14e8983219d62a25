package com.elritra.gamepadlocker;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.elritra.gamepadlocker.util.AppUtils;

/**
 * Goes foreground with KeylockService's notification id and notification, then stops itself, so
 * the shared notification goes while KeylockService stays in the foreground.
 */
public class FakeService extends Service {

	@Override
	public IBinder onBind (Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand (Intent intent, int flags, int startId) {
		startForeground (5556, AppUtils.buildServiceNotification (this));
		new Handler ().post (new StopSelfRunnable (this));
		return Service.START_NOT_STICKY;
	}

}
