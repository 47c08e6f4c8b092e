/*
 * Click handler that forwards every click to MainActivity.onMainButtonClick, whichever view was
 * clicked.
 */
package com.telrovel.pip;

import android.view.View;

class MainButtonListener implements View.OnClickListener {
	final MainActivity activity;

	MainButtonListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onMainButtonClick();
	}
}
