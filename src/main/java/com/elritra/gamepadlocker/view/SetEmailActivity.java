/*
 * Collects a recovery email address, either as a step in the setup chain or on its own when
 * "mode_param" is anything other than "normal_mode". The field is prefilled from the stored
 * "recover_email", falling back to the account email. Next validates and saves the address, Skip
 * saves nothing, and both continue through proceedNext. In normal mode that starts SetHomeActivity
 * with request 2039 and passes a result of 19 back; in other modes the activity just finishes.
 */
package com.elritra.gamepadlocker.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elritra.gamepadlocker.R;
import com.elritra.gamepadlocker.util.AppUtils;

public class SetEmailActivity extends Activity {

	private int gamepadType;
	/**
	 * onCreate overwrites this with the intent extra and restores "normal_mode" when the extra is
	 * missing.
	 */
	private String launchMode = "normal_mode";

	private TextView emailTitle = null;
	private EditText emailField = null;

	private SharedPreferences preferences;

	/**
	 * Any launch mode other than "normal_mode" ends the screen here, returning to whatever opened
	 * it.
	 */
	private void proceedNext() {
		if ("normal_mode".equals(launchMode)) {
			Intent intent = new Intent(this, SetHomeActivity.class);
			intent.putExtra("gamepad_type", gamepadType);
			startActivityForResult(intent, 2039);
			overridePendingTransition(R.anim.animation_enter,
					R.anim.animation_leave);
		} else {
			finish();
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is tied to the email field's window token; onDestroy calls this.
		imm.hideSoftInputFromWindow(emailField.getWindowToken(), 0);
	}

	private void applyFont() {
		Typeface tf = Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Thin.ttf");
		TextView title;
		EditText edit;
		Button nextButton, skipButton;

		title = (TextView) this.findViewById(R.id.type_recover_email_address_title);
		edit = (EditText) this.findViewById(R.id.type_recovery_email_field);
		skipButton = (Button) this.findViewById(R.id.skip_button);
		nextButton = (Button) this.findViewById(R.id.next_button);

		
		title.setTypeface(tf, Typeface.BOLD);
		edit.setTypeface(tf, Typeface.BOLD);
		skipButton.setTypeface(tf, Typeface.BOLD);
		nextButton.setTypeface(tf, Typeface.BOLD);
		

	}

	public final boolean isValidEmail(CharSequence target) {
		if (TextUtils.isEmpty(target)) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target)
					.matches();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 2039 && resultCode == 19) {
			setResult(19);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.animation_back_enter,
				R.anim.animation_back_leave);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_email_layout);
		AppUtils.applyActionBarStyle(this, R.string.set_recovery_email_label);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		launchMode = getIntent().getStringExtra("mode_param");
		if (launchMode == null) {
			launchMode = "normal_mode";
		}
		emailTitle = (TextView) findViewById(R.id.type_recover_email_address_title);
		emailField = (EditText) this.findViewById(R.id.type_recovery_email_field);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		ImageView progressImage = (ImageView) findViewById(R.id.setup_progress_image);
		ImageView gamepadImage = (ImageView) findViewById(R.id.gamepad_image);

		// Only the setup chain supplies a gamepad type, so other modes hide both the progress and
		// gamepad images.
		if ("normal_mode".equals(launchMode)) {
			gamepadType = getIntent().getIntExtra("gamepad_type", -1);

			int controllerImageId = AppUtils.getControllerImage(gamepadType);
			gamepadImage.setImageResource(controllerImageId);
		} else {
			progressImage.setVisibility(View.INVISIBLE);
			gamepadImage.setVisibility(View.INVISIBLE);
		}

		String accountEmail = AppUtils.getAccountEmail(this);
		// A stored address takes precedence and the account email is only the default. If both are
		// null, the field keeps its layout text.
		String recoveryEmail = preferences.getString("recover_email",
				accountEmail);
		if (recoveryEmail != null) {
			emailField.setText(recoveryEmail);
		}

		applyFont();

		AppUtils.sendScreenView(this, "3 - Set Recovery Email");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hides any soft keyboard opened for the email field as the screen is destroyed.
		hideKeyboard();
	}

	public void onNextClicked(View v) {

		Editable emailEditable = emailField.getText();

		// Invalid input vibrates for 250 ms, turns the title into a red error label and keeps the
		// user on this screen without saving.
		if (emailEditable == null || !isValidEmail(emailEditable)) {
			AppUtils.vibrate(250, this);
			emailTitle.setText(R.string.invalid_email_address_label);
			emailTitle.setTextColor(Color.RED);
		} else {
			// apply() updates the in-memory preferences at once, so SetPatternGamepadActivity's
			// later check for "recover_email" sees it even before the disk write ends.
			preferences.edit()
					.putString("recover_email", emailEditable.toString())
					.apply();

			proceedNext();
		}
	}

	public void onSkipClicked(View v) {
		proceedNext();
	}

}
