/*
 * Records a new unlock pattern from gamepad button presses, entered once and then repeated to
 * confirm. onButtonPressed appends each tag to patternCommands, or to confirmCommands while
 * confirming, and draws a small icon in the matching row. onDoneClicked switches from entry to
 * confirmation; once both lists match, it saves the joined pattern as "new_pattern_temp" and
 * starts the first missing setup screen. onBackPressed undoes one stage per press, onStart resets
 * everything, and a result of 19 from the next screen is passed back before this one finishes.
 */
package com.elritra.gamepadlocker.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elritra.gamepadlocker.R;
import com.elritra.gamepadlocker.util.AppUtils;
import com.elritra.gamepadlocker.util.GamepadButtons;
import com.elritra.gamepadlocker.util.SwipeCallback;
import com.elritra.gamepadlocker.util.SwipeGestureListener;
import com.elritra.gamepadlocker.util.TouchForwarder;

import java.util.LinkedList;
import java.util.Timer;

public class SetPatternGamepadActivity extends GamepadActivity implements
		View.OnClickListener, SwipeCallback {

	/**
	 * False during the first entry, true while the user repeats the pattern into the second row.
	 */
	private boolean confirming = false;

	/**
	 * Each pattern icon is this many dp square and is converted with dpToPx when created.
	 */
	private float buttonSize = 30.0f; // dp
	private Button doneButton;

	private LinkedList<String> patternCommands;
	private LinkedList<String> confirmCommands;
	private SharedPreferences preferences;
	private int gamepadType = -1;

	/**
	 * Empties the list through pop, so callers that still need it pass a copy. For example,
	 * ["A","B","Up"] becomes "A,B,Up". The success path in onDoneClicked passes patternCommands
	 * itself, leaving it empty.
	 */
	private String joinPattern(LinkedList<String> list) {
		StringBuffer sb = new StringBuffer();
		while (!list.isEmpty()) {
			sb.append(list.pop());
			if (!list.isEmpty()) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

	/**
	 * Each row's icons and its tag list are cleared together, so the displayed icons always match
	 * the stored tags.
	 */
	private void clearLayouts(boolean firstPanel, boolean secondPanel) {
		if (firstPanel) {
			LinearLayout firstPatternLayout = (LinearLayout) this
					.findViewById(R.id.unlock_pattern_commands_layout_1);

			firstPatternLayout.removeAllViews();
			patternCommands.clear();
		}
		if (secondPanel) {
			LinearLayout secondPatternLayout = (LinearLayout) this
					.findViewById(R.id.unlock_pattern_commands_layout_2);

			secondPatternLayout.removeAllViews();
			confirmCommands.clear();
		}
	}

	/**
	 * Runs from onStart, so returning from a later screen starts pattern entry from scratch on
	 * page 1.
	 */
	private void resetPatternEntry() {

		clearLayouts(true, true);
		confirming = false;
		doneButton.setVisibility(Button.VISIBLE);
		findViewById(R.id.unlock_pattern_commands_layout_2).setVisibility(
				View.INVISIBLE);
		AppUtils.applyActionBarStyle(this, R.string.set_unlock_pattern_label);
		animateToPage(1, false);
		
	}

	/**
	 * Shows the flash image, and a Timer task hides it after 150 ms through
	 * HidePatternImageRunnable.
	 */
	public void flashBackground() {
		ImageView bgFlash = (ImageView) findViewById(R.id.background_flash);

		bgFlash.setVisibility(View.VISIBLE);
		bgFlash.setImageResource(R.drawable.bg_flash);

		HidePatternImageRunnable hideRunnable;
		hideRunnable = new HidePatternImageRunnable(this, bgFlash);
		PatternHideTimerTask hideTask = new PatternHideTimerTask(this,
				hideRunnable);
		Timer timer = new Timer();
		timer.schedule(hideTask, 150L);
	}

	@Override
	protected boolean onButtonPressed(String tag) {
		int position = -1;
		LinearLayout patternLayout;
		LinkedList<String> currentCommands = patternCommands;
		patternLayout = (LinearLayout) findViewById(R.id.unlock_pattern_commands_layout_1);
		if (confirming) {
			position = confirmCommands.size();
			patternLayout = (LinearLayout) findViewById(R.id.unlock_pattern_commands_layout_2);
			currentCommands = confirmCommands;

			if (patternCommands.size() == confirmCommands.size()) {
				AppUtils.vibrate(250, this);
				return true;
			} else if (position >= 0 && position < patternCommands.size()
					&& !tag.equals(patternCommands.get(position))) {
				AppUtils.vibrate(250, this);
				patternLayout.removeAllViews();
				confirmCommands.clear();
				return true;
			}
		}

		// Each list holds at most 10 tags, and the 11th press shows the length toast instead.
		if (currentCommands == null || currentCommands.size() < 10) {
			int buttonResource = -1;

			if (tag.equals("A")) {
				buttonResource = R.drawable.set_pattern_a_button_selector;
			} else if (tag.equals("B")) {
				buttonResource = R.drawable.set_pattern_b_button_selector;
			} else if (tag.equals("X")) {
				buttonResource = R.drawable.set_pattern_x_button_selector;
			} else if (tag.equals("Y")) {
				buttonResource = R.drawable.set_pattern_y_button_selector;
			} else if (tag.equals("TRIANGLE")) {
				buttonResource = R.drawable.set_pattern_triangle_button_selector;
			} else if (tag.equals("CIRCLE")) {
				buttonResource = R.drawable.set_pattern_circle_button_selector;
			} else if (tag.equals("SQUARE")) {
				buttonResource = R.drawable.set_pattern_square_button_selector;
			} else if (tag.equals("A1")) {
				buttonResource = R.drawable.set_pattern_analogico_1_button_selector;
			} else if (tag.equals("A2")) {
				buttonResource = R.drawable.set_pattern_analogico_2_button_selector;
			} else if (tag.equals("Up")) {
				buttonResource = R.drawable.set_pattern_up_selector;
			} else if (tag.equals("Down")) {
				buttonResource = R.drawable.set_pattern_down_selector;
			} else if (tag.equals("Left")) {
				buttonResource = R.drawable.set_pattern_left_selector;
			} else if (tag.equals("Right")) {
				buttonResource = R.drawable.set_pattern_right_selector;
			} else if (tag.equals("S1")) {
				buttonResource = R.drawable.set_pattern_select_selector;
			} else if (tag.equals("S2")) {
				buttonResource = R.drawable.set_pattern_start_selector;
			} else if (tag.equals("VIEW")) {
				buttonResource = R.drawable.set_pattern_info_button_selector;
			} else if (tag.equals("MENU")) {
				buttonResource = R.drawable.set_pattern_menu_button_selector;
			} else if (tag.equals("OPTIONS")) {
				buttonResource = R.drawable.set_pattern_options_button_selector;
			} else if (tag.equals("SHARE")) {
				buttonResource = R.drawable.set_pattern_share_button_selector;
			}

			// A short 50 ms buzz marks an accepted press, while rejected presses use 250 ms.
			AppUtils.vibrate(50, this);

			Button newSelectedCommandButton = new Button(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					dpToPx(buttonSize), dpToPx(buttonSize));
			newSelectedCommandButton.setBackgroundResource(buttonResource);
			newSelectedCommandButton.setLayoutParams(params);
			patternLayout.addView(newSelectedCommandButton);
			currentCommands.add(tag);

			// Comparing the toString of both lists checks for the same tags in the same order. A
			// full match calls onDoneClicked directly, because the Done button is hidden while
			// confirming. Otherwise the page switches to the one GamepadButtons.pairOrder gives
			// for the pressed tag and the next expected tag.
			if (confirming
					&& patternCommands.toString().equals(
							confirmCommands.toString())) {
				onDoneClicked(null);
			} else if (confirming && position + 1 < patternCommands.size()) {

				animateToPage(
						GamepadButtons.pairOrder(tag,
								patternCommands.get(position + 1)), false);

			}
		} else {
			AppUtils.vibrate(250, this);
			Toast.makeText(this, R.string.pattern_length_exceeded_toast,
					Toast.LENGTH_SHORT).show();
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 2039 && resultCode == 19) {
			setResult(19);
			finish();
		}
	}

	/**
	 * Each back press undoes one level. It first clears a non-empty confirmation row, then leaves
	 * confirm mode and clears both rows, then clears a non-empty first entry. Only an empty first
	 * entry leaves the screen.
	 */
	@Override
	public void onBackPressed() {

		if (confirming && (confirmCommands.size() > 0)) {
			clearLayouts(false, true);
		} else if (confirming && (confirmCommands.size() <= 0)) {
			clearLayouts(true, true);
			confirming = false;
			doneButton.setVisibility(Button.VISIBLE);
			findViewById(R.id.unlock_pattern_commands_layout_2).setVisibility(
					View.INVISIBLE);
			AppUtils.applyActionBarStyle(this, R.string.set_unlock_pattern_label);
		} else if (!confirming && (patternCommands.size() > 0)) {
			clearLayouts(true, false);
		} else {
			super.onBackPressed();

			overridePendingTransition(R.anim.animation_back_enter,
					R.anim.animation_back_leave);
		}

	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		patternCommands = new LinkedList<String>();
		confirmCommands = new LinkedList<String>();
		doneButton = (Button) findViewById(R.id.done_button);
		// The gamepad type is forwarded unchanged to whichever setup screen follows.
		gamepadType = getIntent().getIntExtra("gamepad_type", -1);

		AppUtils.sendScreenView(this, "1 - Set Unlock Pattern");

	}

	public void onDoneClicked(View v) {

		if (confirming && (confirmCommands.size() > 0)
				&& patternCommands.toString().equals(confirmCommands.toString())) {

			SharedPreferences.Editor editor = preferences.edit();
			String newPatternString = joinPattern(patternCommands);
			editor.putString("new_pattern_temp", newPatternString);
			editor.apply();

			// The next screen is the first missing step. With no "pin_param" it is SetPinActivity;
			// otherwise, with no "recover_email", SetEmailActivity; otherwise SetHomeActivity.
			// Each is started with request 2039.
			String pin = preferences.getString("pin_param", null);
			String email = preferences.getString("recover_email", null);

			Intent i = new Intent();
			if (pin == null) {
				i.setClass(this, SetPinActivity.class);
			} else if (email == null) {
				i.setClass(this, SetEmailActivity.class);
			} else {
				i.setClass(this, SetHomeActivity.class);
			}
			i.putExtra("gamepad_type", gamepadType);
			startActivityForResult(i, 2039);
			overridePendingTransition(R.anim.animation_enter,
					R.anim.animation_leave);
		} else if (confirming && (confirmCommands.size() <= 0)) {
			AppUtils.vibrate(250, this);
		} else if (confirming
				&& !patternCommands.toString().equals(
						confirmCommands.toString())) {
			AppUtils.vibrate(250, this);
			Toast.makeText(this, R.string.patterns_do_not_match_toast,
					Toast.LENGTH_SHORT).show();
		} else if (!confirming && patternCommands.size() <= 0) {
			AppUtils.vibrate(250, this);
		} else if (!confirming) {
			// Entering confirm mode disables the first row's icons, shows the second row and hides
			// Done. The starting page is computed from the pattern's last and first tags.
			confirming = true;
			doneButton.setVisibility(Button.INVISIBLE);

			LinearLayout firstPatternLayout = (LinearLayout) this
					.findViewById(R.id.unlock_pattern_commands_layout_1);
			int buttons = firstPatternLayout.getChildCount();
			for (int i = 0; i < buttons; i++) {
				View buttonView = firstPatternLayout.getChildAt(i);				
				buttonView.setEnabled(false);
			}

			findViewById(R.id.unlock_pattern_commands_layout_2).setVisibility(
					View.VISIBLE);

			animateToPage(GamepadButtons.pairOrder(patternCommands.getLast(),
					patternCommands.getFirst()), false);

			AppUtils.applyActionBarStyle(this, R.string.repeat_unlock_pattern_label);

			// A copy is joined so that patternCommands stays intact for the confirmation
			// comparison.
			LinkedList<String> pattern = new LinkedList<String>(patternCommands);
			String strPattern = joinPattern(pattern);

			// Checking the flag shows the flash and toast only the first time.
			// SelectGamepadActivity shows the NES and Famicom buttons once the flag is true.
			boolean padUnlocked = preferences.getBoolean("is_extra_pad_unlocked", false);
			
			// Entering this pattern unlocks the extra gamepads
			if ("Up,Up,Down,Down,Left,Right,Left,Right,B,A".equals(strPattern) && !padUnlocked) {
				flashBackground();
				Toast.makeText(this, R.string.extra_pad_unlock_text,
						Toast.LENGTH_LONG).show();
				preferences.edit().putBoolean("is_extra_pad_unlocked", true)
						.apply();
			}

		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Switches the shared layout to pattern mode, with its own background, the date widget
		// hidden and the pattern widget shown, before resetting entry.
		findViewById(R.id.base_view).setBackgroundResource(R.drawable.bg_fluxo);
		findViewById(R.id.date_time_widget).setVisibility(View.GONE);
		findViewById(R.id.select_unlock_pattern_widget).setVisibility(
				View.VISIBLE);
		resetPatternEntry();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// Each focus gain creates a new GestureDetector. Touches on container go through
		// TouchForwarder to SwipeGestureListener, which reports swipes to this activity as its
		// SwipeCallback.
		if (hasFocus) {
			GestureDetector gestureDetector = new GestureDetector(
					SetPatternGamepadActivity.this,
					new SwipeGestureListener(SetPatternGamepadActivity.this));
			attachListeners(true);
			container.setOnTouchListener(new TouchForwarder(container,
					gestureDetector));
		}

	}

}
