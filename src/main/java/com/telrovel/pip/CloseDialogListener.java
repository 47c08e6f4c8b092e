/*
 * Dialog button handler that cancels its dialog, which also triggers any cancel listener
 * registered on it.
 */
package com.telrovel.pip;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	CloseDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
