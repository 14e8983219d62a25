/*
 * Runs a two-step PIN setup: the user types a PIN, then types it again to confirm it. When the two
 * entries match, the PIN is saved to the default shared preferences. State lives in pin and
 * confirming, which are set by onNextClicked and reset by resetPinEntry, onStart and a back press
 * during confirmation. In "normal_mode" the flow continues to SetEmailActivity for a result, and a
 * result of 19 is passed up to the caller. In any other mode the activity just finishes after
 * saving.
 */
package com.elritra.gamepadlocker.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elritra.gamepadlocker.R;
import com.elritra.gamepadlocker.util.AppUtils;

/**
 * Activity to allow entry of the user setup PIN number
 */
public class SetPinActivity extends Activity {
	private EditText pinField;
	private TextView pinTitle;
	/**
	 * First entry, kept only so it can be compared with the confirming entry.
	 */
	private String pin;
	private ImageView progressImage;
	/**
	 * Any mode other than "normal_mode" hides the setup progress and controller image, and ends
	 * after saving instead of continuing.
	 */
	private String mode = "normal_mode";
	/**
	 * Package-visible so PinEditorActionListener can tell which step is active.
	 */
	boolean confirming = false;
	
	/**
	 * Read from the intent only in "normal_mode", so otherwise -1 is what gets forwarded to
	 * SetEmailActivity.
	 */
	int gamepadType = -1;

	/**
	 * Returns the pin entry process to the beginning
	 */
	private void resetPinEntry() {
		pinField.setText("");
		pinTitle.setTextColor(Color.WHITE);
		confirming = false;
		// step03 marks the first entry step; onNextClicked swaps in step04 for confirmation.
		progressImage.setImageResource(R.drawable.step03);
	}
	
	/**
	 * Displays the keyboard entry
	 */
	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput toggles the keyboard rather than only showing it, with SHOW_FORCED so it
		// appears before the field is tapped.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	
	/**
	 * Hides the keyboard entry
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(pinField.getWindowToken(), 0);
	}
	
	/**
	 * Applies the default typeface to the relevant views
	 */
	private void applyTypeface() {
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Thin.ttf");
		pinTitle.setTypeface(typeface, Typeface.BOLD);
		pinField.setTypeface(typeface, Typeface.BOLD);
		((Button) findViewById(R.id.next_button)).setTypeface(typeface,
				Typeface.BOLD);
	}

	/**
	 * Finishes this activity when the following setup step reports completion
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches the request code used in onNextClicked, so only the reply from SetEmailActivity
		// is handled here.
		if (requestCode == 2039) {
			if (resultCode == 19) {
				// Passes the completion code on to whichever activity started this one.
				setResult(19);
				finish();
			}
		}
	}

	/**
	 * Handles pressing the back button
	 */
	@Override
	public void onBackPressed() {
		// Back during confirmation returns to the first step instead of leaving, so the PIN can be
		// chosen again.
		if (confirming) {
			resetPinEntry();
			pinTitle.setText(R.string.type_4_digit_pin_label);
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.animation_back_enter,
					R.anim.animation_back_leave);
		}
	}

	/**
	 * Creates the activity and initializes the PIN entry views
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.set_pin_layout);
		AppUtils.applyActionBarStyle(this, R.string.set_pin_label);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// A missing extra counts as "normal_mode".
		mode = getIntent().getStringExtra("mode_param");
		if (mode == null) {
			mode = "normal_mode";
		}
		
		pinTitle = (TextView) findViewById(R.id.type_4_digit_pin_title);
		pinField = (EditText) findViewById(R.id.type_4_digit_pin_field);
		progressImage = (ImageView) findViewById(R.id.setup_progress_image);
		
		ImageView controllerImage = (ImageView)findViewById(R.id.gamepad_image);
		
		if ("normal_mode".equals(mode)) {
			gamepadType = getIntent().getIntExtra("gamepad_type", -1);
			controllerImage.setImageResource(AppUtils.getControllerImage(gamepadType));
		} else {
			progressImage.setVisibility(View.INVISIBLE);
			controllerImage.setVisibility(View.INVISIBLE);
		}
		
		pinField.addTextChangedListener(new PinTextWatcher(this));
		pinField.setOnEditorActionListener(new PinEditorActionListener(this));
		showKeyboard();
		applyTypeface();
		AppUtils.sendScreenView(this, "2 - Set PIN");
	}

	/**
	 * Called when the activity is destroyed
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		hideKeyboard();
	}

	/**
	 * Handles when the "Next" button is clicked
	 * @param view the view that was clicked
	 */
	public void onNextClicked(View view) {
		String pinText = pinField.getText().toString();
		// Anything shorter than 4 characters is rejected on either step, and the step does not
		// change.
		if (pinText == null || pinText.length() < 4) {
			AppUtils.vibrate(250, SetPinActivity.this);
			pinField.setText("");
			pinTitle.setText(R.string.invalid_pin_label);
			pinTitle.setTextColor(Color.RED);
		} else if (!confirming) {
			// Example: the first entry "1234" is stored and the field is cleared. The second entry
			// is then checked against it on the next call.
			pin = pinText;
			pinField.setText("");
			pinTitle.setText(R.string.repeat_4_digit_pin_label);
			pinTitle.setTextColor(Color.WHITE);
			confirming = true;
			progressImage.setImageResource(R.drawable.step04);
		} else if (!confirming || !pinField.getText().toString().equals(pin)) {
			AppUtils.vibrate(250, SetPinActivity.this);
			resetPinEntry();
			pinTitle.setText(R.string.repeat_wrong_pin_label);
			pinTitle.setTextColor(Color.RED);
		} else {
			Editor editor = PreferenceManager.getDefaultSharedPreferences(
					SetPinActivity.this).edit();
			editor.putString("pin_param", pin);
			// apply() writes asynchronously, so the saved PIN is not guaranteed to be on disk when
			// SetEmailActivity starts.
			editor.apply();

			confirming = false;
			Intent intent = new Intent(this, SetEmailActivity.class);
			intent.putExtra("gamepad_type", gamepadType);
			
			if ("normal_mode".equals(mode)) {
				// Uses a request code so onActivityResult can finish this step once the later step
				// reports 19.
				startActivityForResult(intent, 2039);
				overridePendingTransition(R.anim.animation_enter,
						R.anim.animation_leave);
			} else {
				finish();
			}
		}
	}

	/**
	 * Resets the PIN entry when the activity starts
	 */
	@Override
	public void onStart() {
		// Resets to the first step on every start, including a return from SetEmailActivity, so a
		// half-finished confirmation never carries over.
		super.onStart();
		pinTitle.setText(R.string.type_4_digit_pin_label);
		pinTitle.setTextColor(Color.WHITE);
		pinField.setText("");
		confirming = false;
	}
}
