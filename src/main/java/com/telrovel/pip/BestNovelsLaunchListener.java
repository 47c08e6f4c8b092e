/*
 * Click handler that launches the companion app when it is installed and then finishes
 * MainActivity; otherwise it asks MainActivity to show its install prompt.
 */
package com.telrovel.pip;

import android.content.Intent;
import android.view.View;

class BestNovelsLaunchListener implements View.OnClickListener {
	final MainActivity activity;

	BestNovelsLaunchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent bestNovelsIntent = activity.getPackageManager().getLaunchIntentForPackage("com.telrovel.bestnovels");
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher activity.
		if (bestNovelsIntent != null) {
			activity.startActivity(bestNovelsIntent);
			activity.finish();
		} else {
			activity.promptBestNovelsInstall();
		}
	}
}
