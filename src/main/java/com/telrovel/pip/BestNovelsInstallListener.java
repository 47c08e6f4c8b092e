/*
 * Dialog button handler that first tries the store's details page for the companion package
 * through a market: URI, and falls back to the direct APK download address.
 */
package com.telrovel.pip;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class BestNovelsInstallListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	BestNovelsInstallListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.telrovel.bestnovels")));
		}
		catch(android.content.ActivityNotFoundException anfe) {
			// ActivityNotFoundException means no installed app handles market: URIs, for example
			// on a device without a store app.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/dl/BestNovels.apk")));
		}
	}
}
