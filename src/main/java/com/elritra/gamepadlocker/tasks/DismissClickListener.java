/*
 * Button listener for RecoveryEmailTask's result dialog; a click simply closes the dialog, and the
 * task reference it holds is never read.
 */
package com.elritra.gamepadlocker.tasks;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener  {

	final RecoveryEmailTask owner;
	
	DismissClickListener (RecoveryEmailTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick (final DialogInterface dialog, final int which) {
		dialog.dismiss ();
	}

}
