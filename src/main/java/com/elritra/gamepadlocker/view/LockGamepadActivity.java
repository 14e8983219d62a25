/*
 * Runs a lock screen that is unlocked by pressing gamepad buttons in the order stored under the
 * "lock_pattern" preference. onStart rebuilds a queue of expected buttons, and onButtonPressed
 * removes the head on each correct press while paging the view toward the next button. A wrong
 * press rebuilds the queue and counts a failed trial, and after more than five failures a PIN
 * field is shown instead. The request code picks the mode: 0 is a real lock, which keeps
 * refocusing itself and then restarts services on unlock; 1 is a pattern check that opens
 * SelectGamepadActivity on success. A top-edge overlay is added in onResume and removed in
 * onPause, and a timer refreshes the clock every 30 seconds until onDestroy.
 */
package com.elritra.gamepadlocker.view;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elritra.gamepadlocker.GamepadApplication;
import com.elritra.gamepadlocker.R;
import com.elritra.gamepadlocker.tasks.RecoveryEmailTask;
import com.elritra.gamepadlocker.tasks.RefreshTimerTask;
import com.elritra.gamepadlocker.tasks.Refreshable;
import com.elritra.gamepadlocker.util.AlarmActions;
import com.elritra.gamepadlocker.util.AppUtils;
import com.elritra.gamepadlocker.util.GamepadButtons;
import com.elritra.gamepadlocker.util.PlaybackPrefs;
import com.elritra.gamepadlocker.util.SwipeCallback;
import com.elritra.gamepadlocker.util.SwipeGestureListener;
import com.elritra.gamepadlocker.util.TouchForwarder;

import java.util.LinkedList;
import java.util.Timer;

@SuppressLint("NewApi")
public class LockGamepadActivity extends GamepadActivity implements View.OnClickListener, Refreshable, SwipeCallback {
	
	private static final String TAG = LockGamepadActivity.class.getSimpleName();
	/**
	 * Set by a mode 0 unlock and cleared in onStart; while false in mode 0, losing focus triggers
	 * refocusing.
	 */
	private boolean unlocked = false;
	/**
	 * Buttons still expected, in order; the head is the next button to press, and it is rebuilt
	 * from lockPattern after any mistake.
	 */
	private LinkedList<String> patternQueue;
	/**
	 * Count of wrong presses, kept across recreation under "num_unlock_trials"; once it exceeds 5
	 * the PIN entry is shown.
	 */
	private int unlockTrials = 0;
	/**
	 * 0 for the real lock screen, 1 when launched with request code 5557 to check the pattern
	 * before the gamepad selection screen.
	 */
	private int mode = 0;
	private String lockPattern;
	private Dialog dialog;
	/**
	 * Registered in setupMusicWidget and unregistered in onDestroy.
	 */
	private BroadcastReceiver mMusicUpdateReceiver  = new MusicUpdateReceiver(this);
	private View musicWidget;
	GamepadApplication app;
	MediaPlayer player;
	/**
	 * Created on the activity's thread, so the posted refocus runnables run on the UI thread.
	 */
	private Handler handler = new Handler();
	private PhoneStateReceiver mCallReceiver = new PhoneStateReceiver(this);
	private LockScreenUnlockReceiver lockScreenUnlockReceiver;
	private WindowManager windowManager;
	private TouchBlockLayout overlayView;
	/**
	 * Fires RefreshTimerTask every 30 s from a background thread; cancelled in onDestroy.
	 */
	private Timer timer;
	
	ActivityManager activityManager;

	/**
	 * Builds the marquee text from whichever parts are known: artist "A" and track "B" give "A -
	 * B", only "A" gives "A", and two nulls give an empty string.
	 */
	private String joinTitle(String artist, String track) {
		
		StringBuilder sb = new StringBuilder();
		if ( artist != null && track != null) {
			sb.append(artist).append(" - ").append(track);
		}
		else if (artist != null) {
			sb.append(artist);
		}
		else if ( track != null) {
			sb.append(track);
		}
		return sb.toString();
	}
	
	/**
	 * Maps the stored background index 0 to 4 to a drawable; any other index leaves -1, and the
	 * current background is then kept.
	 */
	private void updateBackground() {
		
		int bg_res = -1;
		switch ( AppUtils.getSelectedBackground(prefs)) {
		case 0:
			bg_res = R.drawable.bg_main;
			break;
		case 1:
			bg_res = R.drawable.background_03;
			break;
		case 2:
			bg_res = R.drawable.background_02;
			break;
		case 3:
			bg_res = R.drawable.background_01;
			break;
		case 4:
			bg_res = R.drawable.background_04;
			break;
		}
		if ( bg_res != -1 ) {
			View baseView = findViewById(R.id.base_view);
			baseView.setBackgroundResource(bg_res);
		}
	}
	
	/**
	 * Plays the unlock sound if one was loaded. In mode 0 it clears the failure count, marks the
	 * screen unlocked, clears the boot flag, disables the router alias and restarts the services.
	 * In mode 1 it opens the gamepad selection screen. In both modes the activity finishes.
	 */
	final void unlock() {
		
		if ( player != null ) {
			player.start();
		}
		
		if ( mode == 0 ) {
			
			unlockTrials = 0;
			unlocked = true;
			
			((GamepadApplication) getApplication()).setBootCompleted(false);
			AppUtils.setRouterAliasEnabled(false, this);
			
			// Restart the services
			AppUtils.startServices(this);
			AppUtils.sendEvent(this, "Unlock Category", "Normal Unlock", "");
		}
		else {
			Intent intent = new Intent(this, SelectGamepadActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | 
			                Intent.FLAG_ACTIVITY_NEW_TASK);
			
			startActivity(intent);
		}
		finish();
	}

	final void bringToFront() {
		
		// Called through refocusRunnable; moving the task to the front and broadcasting
		// CLOSE_SYSTEM_DIALOGS puts the lock screen back over whatever took focus.
		activityManager.moveTaskToFront (this.getTaskId(), 0);
		
		Intent closeDialog = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
		sendBroadcast(closeDialog);
	}
	
	/**
	 * Does nothing if the layout has no PIN field. Otherwise it attaches a PinTextWatcher, opens
	 * the soft keyboard, shows the PIN layout and hides every gamepad page so that only the PIN
	 * can be entered.
	 */
	private void showPinEntry() {
		
		EditText etPin = (EditText) findViewById(R.id.type_4_digit_pin_field);
		if ( etPin != null ) {
			etPin.addTextChangedListener(new PinTextWatcher(LockGamepadActivity.this));
			etPin.requestFocus();
			InputMethodManager imm = (InputMethodManager)getSystemService(
				    Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(etPin, InputMethodManager.SHOW_IMPLICIT);
				
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.pin_layout);
			rl.setVisibility(View.VISIBLE);
			
			for ( View v: pageViews ) {
				v.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Returns early when the layout has no music widget. Otherwise it wires the three playback
	 * buttons, draws the current state and listens for "music_updated_action" broadcasts. The
	 * widget replaces the date and time only in mode 0 while music is playing.
	 */
	final void setupMusicWidget() {
		
		musicWidget = findViewById(R.id.music_player_widget);
		if ( musicWidget == null ) {
			return;
		}
		
		ImageButton masterPlay = (ImageButton) musicWidget.findViewById(R.id.music_play_pause_button);
		masterPlay.setOnClickListener(new MusicPlayPauseClickListener(this));
		ImageButton masterReverse = (ImageButton) musicWidget.findViewById(R.id.music_back_button);
		masterReverse.setOnClickListener(new MusicPreviousClickListener(this));
		ImageButton masterForward = (ImageButton) musicWidget.findViewById(R.id.music_forward_button);
		masterForward.setOnClickListener(new MusicNextClickListener(this));
		updateMusicWidget();
		
		IntentFilter filter = new IntentFilter("music_updated_action");
		registerReceiver(mMusicUpdateReceiver, filter);
		
		PlaybackPrefs prefs = new PlaybackPrefs(this);
		if ( prefs.isPlaying() ) {
			if ( mode == 0 ) {
				findViewById(R.id.date_time_widget).setVisibility(View.GONE);
				musicWidget.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	/**
	 * The play/pause icon shows the opposite action of the current playback state. The title is
	 * only replaced when an artist or track is known, so the previous text otherwise remains.
	 */
	private void updateMusicWidget() {
		
		ImageButton masterPlay = (ImageButton) musicWidget.findViewById(R.id.music_play_pause_button);
		PlaybackPrefs playbackPrefs = new PlaybackPrefs(this);
		
		if ( playbackPrefs.isPlaying() ) {
			masterPlay.setBackgroundResource(R.drawable.music_pause_button_selector);
		}
		else {
			masterPlay.setBackgroundResource(R.drawable.music_play_button_selector);
		}
		
		String artist = playbackPrefs.getCurrentArtist();
		String track = playbackPrefs.getCurrentTrack();
		
		if ( artist != null || track != null ) {
			TextView title = (TextView) musicWidget.findViewById(R.id.music_title);
			title.setText(joinTitle(artist, track));
			// A TextView must be selected for its marquee to scroll.
			title.setSelected(true);
		}
	}
	
	@Override
	public void refresh() {
		
		if ( !this.isFinishing() ) {
			updateClock();
		}
	}
	
	@Override
	protected boolean onButtonPressed(String buttonType) {
		
		if ( patternQueue == null || patternQueue.isEmpty() ) {
			return false;
		}
		
		AppUtils.vibrate(50, this);
		if ( buttonType.equals(patternQueue.getFirst()) ) {
			patternQueue.pop();
			
			if ( patternQueue.isEmpty() ) {
				flashBackground();
				return true;
			}
			
			String nextType = patternQueue.peek();
			int pairType = GamepadButtons.pairOrder(buttonType, nextType);
			animateToPage(pairType, false);
			return true;
		}
		
		// The sixth wrong press makes this 6, which exceeds 5, so the PIN entry appears from then
		// on.
		unlockTrials++;
		if ( unlockTrials > 5 ) {
			showPinEntry();
		}
		// The pattern was incorrect; reset it from the original
		patternQueue = GamepadButtons.splitList(lockPattern);
		// After the reset, switches page when the current page does not suit the first button of
		// the pattern, based on whether that button is an action button.
		if ( page == 1 && !GamepadButtons.isActionButton(patternQueue.peek()) ) {
			animateToPage(1, false);
		}
		else if ( page == 0 && GamepadButtons.isActionButton(patternQueue.peek()) ) {
			animateToPage(2, false);
		}
		return false;
	}
	
	@SuppressLint("SimpleDateFormat")
	protected void updateClock() {
		
		boolean timeFormat = prefs.getBoolean("time_format_param", true);
		runOnUiThread(new ClockUpdateRunnable(this, timeFormat));
	}
	
	public void showNoEmailDialog() {
		
		// Skips creating a new dialog while one is already showing, so repeated taps do not stack
		// dialogs.
		if ( dialog == null || !dialog.isShowing() ) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.send_email_no_email_message).setTitle(R.string.send_email_no_email_title);
			builder.setPositiveButton(R.string.ok_button, new EmailSendDialogClickListener(this));
			builder.setNegativeButton(R.string.cancel_button, new DialogDismissClickListener(this));
			
			dialog = builder.create();
			dialog.show();
		}
	}
	
	/**
	 * Shows the flash image, then hides it after 150 ms. The hide is scheduled on a new Timer, and
	 * RunOnUiTimerTask hands it to the UI thread so the view is touched only there.
	 */
	public void flashBackground() {
		
		ImageView flash = (ImageView) findViewById(R.id.background_flash);
		flash.setVisibility(View.VISIBLE);
		HideViewRunnable runnable = new HideViewRunnable(this, flash);
		
		// Start the flash
		flash.setImageResource(R.drawable.bg_flash);
		RunOnUiTimerTask runOnUi = new RunOnUiTimerTask(this, runnable);
		new Timer().schedule(runOnUi, 150);
	}
	
	public void addOverlay() {
		
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		params.gravity = Gravity.TOP;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | 
                       WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                       WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = (int) (50 * getResources().getDisplayMetrics().scaledDensity);
		params.format = PixelFormat.TRANSPARENT;
		
		
		overlayView = new TouchBlockLayout(this);
		windowManager.addView(overlayView, params);
	}
	
	/**
	 * Paired with addOverlay: the strip exists only between onResume and onPause.
	 */
	public void removeOverlay() {
		
		if ( overlayView != null ) {
			windowManager.removeView(overlayView);
		}
	}
	
	@Override
	public void onAttachedToWindow() {
		// These flags let the activity show over the system keyguard and dismiss it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	}
	
	@Override
	public void onBackPressed() {
		
		if ( mode == 1 ) {
			super.onBackPressed();
		}
		// Otherwise ignore the key event
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		updateBackground();
		
		Window window = getWindow();
		
		AppUtils.setTranslucentBars(this);
		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		
		activityManager = (ActivityManager) this.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		
		lockPattern = prefs.getString("lock_pattern", null);
		container = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
		timer = new Timer();
		// The first refresh comes 30 s after creation; onStart draws the clock immediately.
		timer.scheduleAtFixedRate(new RefreshTimerTask(this), 30000, 30000);
		
		if ( savedInstanceState != null ) {
			unlockTrials = savedInstanceState.getInt("num_unlock_trials");
		}
		
		// A missing extra defaults to 5556, which selects mode 0.
		int code = getIntent().getIntExtra("request_code", 5556);
		
		
		app = (GamepadApplication) getApplication();
		if ( code == 5557 
				&& app.isBootCompleted() ) {
			finish();
		}
		else {
			
			if ( code != 5557 ) {
				mode = 0;
				IntentFilter lockScreenFilter = new IntentFilter();
				for ( String action : AlarmActions.alarmActions ) {
					lockScreenFilter.addAction(action);
				}
				lockScreenUnlockReceiver = new LockScreenUnlockReceiver(this);
				registerReceiver(lockScreenUnlockReceiver, lockScreenFilter);
			}
			else {
				
				mode = 1;
				findViewById(R.id.date_time_widget).setVisibility(View.GONE);
				findViewById(R.id.enter_pattern_text).setVisibility(View.VISIBLE);
			}
			IntentFilter callFilter = new IntentFilter("android.intent.action.PHONE_STATE");
			registerReceiver(mCallReceiver, callFilter);
			
			windowManager = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			AppUtils.sendScreenView(this, "Lock Screen");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
		
		try {
			unregisterReceiver(mCallReceiver);
			if ( lockScreenUnlockReceiver != null ) {
				unregisterReceiver(lockScreenUnlockReceiver);
			}
		}
		catch(IllegalArgumentException e) {
			Log.e(TAG, "Call receiver was not registered.");
		}
		
		try {
			unregisterReceiver(mMusicUpdateReceiver);
		}
		catch(IllegalArgumentException e) {
			Log.e(TAG, "Music Player receiver was not registered.");
		}
	}
	
	public void onForgotPinClicked(View view) {
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String address = prefs.getString("recover_email", null);
		if ( address != null ) {
			Toast.makeText(this, R.string.sending_email_please_wait, Toast.LENGTH_LONG).show();
			new RecoveryEmailTask(this, address).execute(new Context[]{getApplicationContext()});
		}
		else {
			showNoEmailDialog();
		}
		AppUtils.sendEvent(this, "Unlock Category", "Forgot PIN Clicked", "");
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		removeOverlay();
	}
	
	public void onPinOkClicked(View view) {
		
		EditText etPin = (EditText) findViewById(R.id.type_4_digit_pin_field);
		String entry = etPin.getText().toString();
		String pinPref = prefs.getString("pin_param", null);
		
		if ( pinPref != null && !entry.equals(pinPref) ) {
			AppUtils.vibrate(250, this);
			etPin.setText("");
		}
		else {
			unlock();
			AppUtils.sendEvent(this, "Unlock Category", "PIN entered", "");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		addOverlay();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the failure count, so a screen recreated after more than five failures still asks
		// for the PIN.
		outState.putInt("num_unlock_trials", unlockTrials);
	}
	
	@Override
	public void onStart() {
		
		super.onStart();
		updateBackground();
		unlocked = false;
		patternQueue = GamepadButtons.splitList(lockPattern);
		
		updateClock();
		
		if ( GamepadButtons.isActionButton(patternQueue.peek()) ) {
			slideTo(2);
		}
		
		if ( unlockTrials > 5 ) {
			showPinEntry();
		}
		
		String soundVal = prefs.getString("selected_unlock_sound", "2");
		// Releases the previous player so each start holds only one MediaPlayer.
		if ( player != null ) {
			player.release();
		}
		// "1" is the game-start sound at 40% volume, "2" (the default) is the door sound at full
		// volume, and any other value plays nothing.
		if ( soundVal.equals("1") ) {
			player = MediaPlayer.create(this, R.raw.game_start);
			player.setVolume(0.4f, 0.4f);
		}
		else if ( soundVal.equals("2")) {
			player = MediaPlayer.create(this, R.raw.door_unlock);
			player.setVolume(1.0f, 1.0f);
		}
		else {
			player = null;
		}
		
		if ( player != null ) {
			player.setOnCompletionListener(new MediaCompletionListener(this));
		}
		
		// Setup for the music player widget
		setupMusicWidget();
	}
	
	/**
	 * Posted by onWindowFocusChanged to call bringToFront.
	 */
	private Runnable refocusRunnable = new BringToFrontRunnable(this);
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		if ( app.isInCall() ) {
			super.onWindowFocusChanged(hasFocus);
			return;
		}
		
		if ( !hasFocus && !unlocked && mode == 0 ) {
			
			handler.postDelayed(refocusRunnable, 50);
			handler.postDelayed(refocusRunnable, 300);
			
		}
		else if ( hasFocus ){
			
			GestureDetector detector = new GestureDetector(this, new SwipeGestureListener(this));
			
			if ( GamepadButtons.isActionButton(patternQueue.peek()) ) {
				slideTo(2);
			}
			else {
				attachListeners(true);
			}
			container.setOnTouchListener(new TouchForwarder(container, detector));
		}
	}
}
