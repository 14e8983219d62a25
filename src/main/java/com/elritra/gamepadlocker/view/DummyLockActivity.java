/*
 * Empty activity that only runs the default Activity creation and never sets any content of its
 * own.
 */
package com.elritra.gamepadlocker.view;

import android.app.Activity;
import android.os.Bundle;

public class DummyLockActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
