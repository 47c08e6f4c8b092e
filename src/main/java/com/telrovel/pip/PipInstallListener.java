package com.telrovel.pip;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click handler that opens this app's own store page through a market: URI, and falls back to a
 * web page address when no installed app handles market: links.
 */
class PipInstallListener implements View.OnClickListener {
	final MainActivity activity;

	PipInstallListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.telrovel.pip")));
		} catch (android.content.ActivityNotFoundException anfe) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/pip")));
		}
	}
}
