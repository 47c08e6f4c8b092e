/*
 * Dialog button handler that cancels its dialog; unlike dismiss, cancel also notifies any
 * OnCancelListener registered on the dialog.
 */
package com.telrovel.pip;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	DismissDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
