/*
 * Lets the user pick one of five lock-screen backgrounds and saves the choice as the integer tag
 * of the pressed button under "selected_background". The lock screen reads the same index through
 * AppUtils.getSelectedBackground. The index-to-button mapping in highlightSelected must match the
 * button tags for the right button to appear chosen.
 */
package com.elritra.gamepadlocker.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elritra.gamepadlocker.R;
import com.elritra.gamepadlocker.util.AppUtils;

public class SelectBackgroundActivity extends Activity {
	
	private int selectedGamepad = -1;
	private SharedPreferences prefs;
	
	private ImageButton standardButton, nesButton, famicomButton, ps4Button, xboxButton;
	
	private void highlightSelected() {
		
		switch (AppUtils.getSelectedBackground(prefs)) {
		case 0:
			standardButton.setSelected(true);
			break;
		case 1:
			nesButton.setSelected(true);
			break;
		case 2:
			ps4Button.setSelected(true);
			break;
		case 3:
			xboxButton.setSelected(true);
			break;
		case 4:
			famicomButton.setSelected(true);
			break;
		default:
			break;
		}
	}
	
	private void setupFont() {
		
		String customFont = "fonts/Roboto-Thin.ttf";
		Typeface typeface = Typeface.createFromAsset(getAssets(), customFont);
		
		Button done = (Button) findViewById(R.id.done_button);
		TextView tagline = (TextView) findViewById(R.id.choose_background_label);
		done.setTypeface(typeface, Typeface.BOLD);
		tagline.setTypeface(typeface, Typeface.BOLD);
	}
	
	public void onBackgroundClicked(View v) {
		
		famicomButton.setSelected(false);
		nesButton.setSelected(false);
		ps4Button.setSelected(false);
		xboxButton.setSelected(false);
		standardButton.setSelected(false);
		
		v.setSelected(true);
		int index = Integer.parseInt(v.getTag().toString());
		prefs.edit().putInt("selected_background", index).apply();
		AppUtils.sendEvent(this, "Preferences Category", "Background Changed", v.getTag().toString());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.select_background_layout);
		AppUtils.applyActionBarStyle(this, -1);
		setupFont();
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
				
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		selectedGamepad = prefs.getInt("selected_gamepad", -1);
		
		ImageView gamepadImage = (ImageView) findViewById(R.id.gamepad_image);
		
		if ( selectedGamepad != -1 ) {
			int backgroundRes = AppUtils.getControllerImage(selectedGamepad);
			gamepadImage.setImageResource(backgroundRes);
		}
		else {
			gamepadImage.setVisibility(View.GONE);
		}
		
		standardButton = (ImageButton) findViewById(R.id.standard_background_button);
		nesButton = (ImageButton) findViewById(R.id.nes_background_button);
		famicomButton = (ImageButton) findViewById(R.id.famicom_background_button);
		ps4Button = (ImageButton) findViewById(R.id.ps4_background_button);
		xboxButton = (ImageButton) findViewById(R.id.xbox_background_button);
		
		highlightSelected();
		AppUtils.sendScreenView(this, "Select Background");
	}

	public void onDoneClicked(View v) {
		
		finish();
	}
}
