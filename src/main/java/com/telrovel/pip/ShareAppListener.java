/*
 * Dialog button handler that shares a fixed Persian promotional text, ending with a store link,
 * through a plain-text ACTION_SEND intent.
 */
package com.telrovel.pip;

import android.content.DialogInterface;
import android.content.Intent;

class ShareAppListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ShareAppListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Fire share intent
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");

		// The newline chars are joined into the string, splitting it into separate lines with the
		// link last.
		String text = "برنامه عکس در عکس رو دانلود کن و قاب های جذاب بزار رو عکسات" + '\n' + '\n' + " دانلود از بازار " + '\n'
				+ " https://play.google.com/store/apps/details?id=com.telrovel.pip ";
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);

		// createChooser always shows the app picker, even if the user has set a default share
		// target.
		activity.startActivity(Intent.createChooser(sharingIntent, "اشتراک گذاري با... :"));
	}
}
