/*
 * Moves PIN entry forward from the keyboard by calling SetPinActivity.onNextClicked when the IME
 * Done action fires.
 */
package com.elritra.gamepadlocker.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PinEditorActionListener implements TextView.OnEditorActionListener {
	final SetPinActivity activity;

	PinEditorActionListener(SetPinActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId,
			KeyEvent keyEvent) {
		boolean handled = false;

		// While confirming, only Done advances, because onNextClicked does the comparison.
		if ((!activity.confirming && textView.getText().toString().length() == 4)
				|| actionId == EditorInfo.IME_ACTION_DONE) {
			activity.onNextClicked(null);
			handled = true;
		}

		return handled;
	}
}
