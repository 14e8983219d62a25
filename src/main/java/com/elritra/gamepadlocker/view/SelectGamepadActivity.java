/*
 * Lets the user pick which gamepad layout guards the device, shows the stored choice, and starts
 * the setup chain for a chosen pad. onStart reads "selected_gamepad" and updateGamepadSelection
 * rewires every button and marks the one selected. launchSetup starts either the tutorial or
 * pattern entry with request code 2039; when that chain ends with result 19, this screen passes 19
 * on and opens the home screen. onCreate binds the in-app billing service, and a purchase result
 * under request 5667 adds the bought product id to ownedProductIds and starts setup for its
 * gamepad.
 */
package com.elritra.gamepadlocker.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.android.vending.billing.IInAppBillingService;
import com.elritra.gamepadlocker.R;
import com.elritra.gamepadlocker.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectGamepadActivity extends Activity {

	SharedPreferences preferences;
	ArrayList<String> ownedProductIds;
	IInAppBillingService billingService;
	ServiceConnection billingConnection;

	/**
	 * The connection is created with the activity so the same object can be given to bindService
	 * in onCreate and to unbindService in onDestroy.
	 */
	public SelectGamepadActivity() {
		billingConnection = new BillingServiceConnection(this);
	}

	final void showOwnedItemsError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.error_getting_owned_items_dialog_message)
				.setTitle(R.string.error_getting_owned_items_dialog_title);
		builder.setPositiveButton(R.string.ok_button,
				new SelectDialogDismissListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Called from onStart with the stored selection, and it rebuilds every listener on each call.
	 * For example, 3 selects only the Xbox One button. -1 selects the off button, shows its
	 * "disabled" label and removes its listener. Any other value, such as 0, selects off but
	 * leaves it clickable.
	 */
	final void updateGamepadSelection(int selectedGamepad) {

		Button off_button = null;
		ImageButton nes_button, famicom_button, ps4_button, xboxone_button;

		// The off button is first reset to its clickable "disable" state, so the switch below only
		// has to override it for the matching case.
		off_button = (Button) findViewById(R.id.offButton);
		off_button.setOnClickListener(new ClearGamepadClickListener(this));
		off_button.setEnabled(true);
		off_button.setSelected(false);
		off_button.setText(R.string.off_button_disable_label);

		nes_button = (ImageButton) findViewById(R.id.nesButton);
		famicom_button = (ImageButton) findViewById(R.id.famicomButton);
		ps4_button = (ImageButton) findViewById(R.id.ps4Button);
		xboxone_button = (ImageButton) findViewById(R.id.xboxOneButton);

		nes_button.setSelected(false);
		famicom_button.setSelected(false);
		ps4_button.setSelected(false);
		xboxone_button.setSelected(false);

		// The int given to each listener is the same gamepad code that the switch below compares
		// against the stored selection: 1 NES, 4 Famicom, 2 PS4, 3 Xbox One.
		nes_button.setOnClickListener(new GamepadSelectClickListener(this, 1));
		famicom_button
				.setOnClickListener(new GamepadSelectClickListener(this, 4));
		ps4_button.setOnClickListener(new GamepadSelectClickListener(this, 2));
		xboxone_button
				.setOnClickListener(new GamepadSelectClickListener(this, 3));

		switch (selectedGamepad) {
		case 1:
			nes_button.setSelected(true);
			break;
		case 4:
			famicom_button.setSelected(true);
			break;
		case 2:
			ps4_button.setSelected(true);
			break;
		case 3:
			xboxone_button.setSelected(true);
			break;
		case -1:
			off_button.setText(R.string.off_button_disabled_label);
		    off_button.setOnClickListener(null);
			off_button.setSelected(true);
			break;
		default:
			off_button.setSelected(true);
		}

		// The NES and Famicom buttons are made visible only once the extra pads are unlocked by
		// the secret pattern in SetPatternGamepadActivity. Otherwise their visibility stays as the
		// layout sets it.
		if (preferences.getBoolean("is_extra_pad_unlocked", false)) {
			nes_button.setVisibility(View.VISIBLE);
			famicom_button.setVisibility(View.VISIBLE);
		}

	}

	final void showPurchaseError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.error_purchasing_dialog_message).setTitle(
				R.string.error_purchasing_dialog_title);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * "was_setup_completed_once" defaults to true, and SetHomeActivity writes false when setup
	 * finishes. So the tutorial is shown until a first setup completes, and later runs go straight
	 * to pattern entry.
	 */
	final void launchSetup(int gamepadType) {
		Intent launchIntent;
		boolean wasSetupCompletedOnce = preferences.getBoolean(
				"was_setup_completed_once", true);
		if (wasSetupCompletedOnce) {
			launchIntent = new Intent(this, TutorialActivity.class);
		} else {
			launchIntent = new Intent(this, SetPatternGamepadActivity.class);
		}
		launchIntent.putExtra("gamepad_type", gamepadType);
		// 2039 is the request code that onActivityResult checks for the setup-finished result 19.
		startActivityForResult(launchIntent, 2039);
		overridePendingTransition(R.anim.animation_enter,
				R.anim.animation_leave);
	}

	private void applyFont() {
		Typeface tf = Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Thin.ttf");
		Button b;

		b = (Button) this.findViewById(R.id.offButton);

		b.setTypeface(tf, Typeface.BOLD);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Each screen in the chain forwards 19 to its caller once SetHomeActivity finishes setup.
		// Passing it on and opening the home screen closes the whole chain.
		if (requestCode == 2039 && resultCode == 19) {
			setResult(19);

			Intent homeIntent = new Intent(Intent.ACTION_MAIN);
			homeIntent.addCategory(Intent.CATEGORY_HOME);
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(homeIntent);
			finish();
		} else if (requestCode == 5667) {
			if (resultCode == RESULT_OK) {
				String jsonString = data
						.getStringExtra("INAPP_PURCHASE_DATA");
				try {
					JSONObject json = new JSONObject(jsonString);
					String productId = json.getString("productId");
					ownedProductIds.add(productId);
					// The owned-items handling is rerun with the list that now holds the new
					// product, before setup starts for that product's gamepad.
					new OwnedSkusCallback(this)
							.onOwnedItemsLoaded(ownedProductIds);
					launchSetup(AppUtils.skuToGamepadType(productId));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_gamepad_layout);
		AppUtils.applyActionBarStyle(this, -1);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Binding completes asynchronously. onDestroy unbinds only when billingService has been
		// set by then.
		bindService(new Intent(
				"com.android.vending.billing.InAppBillingService.BIND"), billingConnection,
				Context.BIND_AUTO_CREATE);
		// preferences must be assigned here, because onStart reads it right after onCreate.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		applyFont();

		AppUtils.sendScreenView(this, "0 - Select Gamepad");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_activity_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (billingService != null) {
			unbindService(billingConnection);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
		switch (item.getItemId()) {
		case R.id.action_settings:
			Intent intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
		}

		return retVal;
	}

	@Override
	protected void onStart() {

		super.onStart();
		// -1 means no gamepad is set, and updateGamepadSelection then shows the off button as
		// already disabled.
		int gamepad = preferences.getInt("selected_gamepad", -1);
		updateGamepadSelection(gamepad);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("debug", "SelectGamepadActivity onstop");
		
	}

}
