/*
 * Serves either SetPinActivity or LockGamepadActivity: each constructor sets exactly one host and
 * leaves the other null, and that host's submit handler runs when the text reaches four
 * characters.
 */
package com.elritra.gamepadlocker.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Submits a PIN entry as soon as its fourth digit is typed.
 */
class PinTextWatcher implements TextWatcher {
	final SetPinActivity setPinActivity;
	final LockGamepadActivity lockActivity;

	PinTextWatcher(SetPinActivity activity) {
		this.setPinActivity = activity;
		this.lockActivity = null;
	}

	PinTextWatcher(LockGamepadActivity activity) {
		this.setPinActivity = null;
		this.lockActivity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable text) {
		// Shorter or longer text is ignored, so only an edit that leaves exactly four characters
		// submits.
		if (text.length() != 4) {
			return;
		}
		if (setPinActivity != null) {
			setPinActivity.onNextClicked(null);
		} else {
			lockActivity.onPinOkClicked(null);
		}
	}
}
