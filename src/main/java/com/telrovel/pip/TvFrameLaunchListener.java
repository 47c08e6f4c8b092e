/*
 * Click handler that launches the TV frame app if it is installed and finishes MainActivity.
 * Otherwise it opens the store page, or a direct APK download address when no app handles market:
 * links. The install step happens inline here rather than through a MainActivity prompt.
 */
package com.telrovel.pip;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class TvFrameLaunchListener implements View.OnClickListener {
	final MainActivity activity;

	TvFrameLaunchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		Intent tvFrameIntent = activity.getPackageManager().getLaunchIntentForPackage("com.telrovel.tvframe");
		// A null intent means the package is not installed or has no launcher activity.
		if (tvFrameIntent != null) {
			activity.startActivity(tvFrameIntent);
			activity.finish();
		} else {

			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.telrovel.tvframe")));
			} catch (android.content.ActivityNotFoundException anfe) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/dl/tvframe.apk")));
			}

		}
	}
}
