/*
 * Dialog button handler that opens a fixed APK download address with an ACTION_VIEW intent, so
 * whichever app handles that link, usually a browser, performs the download.
 */
package com.telrovel.pip;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class FalHafezDownloadListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	FalHafezDownloadListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent downloadIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/dl/FalHafez.apk"));
		activity.startActivity(downloadIntent);
	}
}
