/*
 * Click handler that launches the companion app when it is installed and then finishes
 * MainActivity; otherwise it asks MainActivity to show its install prompt.
 */
package com.telrovel.pip;

import android.content.Intent;
import android.view.View;

class FalHafezLaunchListener implements View.OnClickListener {
	final MainActivity activity;

	FalHafezLaunchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent falehafezIntent = activity.getPackageManager().getLaunchIntentForPackage("com.telrovel.falehafez");
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher activity.
		if (falehafezIntent != null) {
			activity.startActivity(falehafezIntent);
			activity.finish();
		} else { 
			activity.promptFalHafezInstall();
		}
	}
}
