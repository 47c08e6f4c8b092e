/*
 * The entry screen wires its buttons to listeners that call back into it. The main button opens
 * the system image picker; the result is decoded with Glide at screen size and handed on to the
 * edit screen. Other buttons open sibling apps or their store pages, open this app's store page,
 * or ask before sharing. Install prompts for missing sibling apps share the three-button dialog
 * below.
 */
package com.telrovel.pip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.bumptech.glide.Glide;

/**
 * Main screen: choose a photo to frame, open a sibling app, this app's store page, or share it.
 */
public class MainActivity extends Activity {
	/**
	 * onActivityResult ignores results that carry any other request code.
	 */
	static final int PICK_IMAGE_REQUEST = 1;

	/**
	 * The picked photo, read by SelectedImageActivity at its start.
	 */
	static final BitmapHolder bitmapHolder = new BitmapHolder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Each listener gets this activity so it can start intents and dialogs from it.
		findViewById(R.id.main_button).setOnClickListener(new MainButtonListener(this));
		findViewById(R.id.best_novels_button).setOnClickListener(new BestNovelsLaunchListener(this));
		findViewById(R.id.fal_hafez_button).setOnClickListener(new FalHafezLaunchListener(this));
		findViewById(R.id.tv_frame_button).setOnClickListener(new TvFrameLaunchListener(this));
		findViewById(R.id.rate_button).setOnClickListener(new PipInstallListener(this));
		findViewById(R.id.share_button).setOnClickListener(v -> new AlertDialog.Builder(this)
				.setMessage(R.string.share_prompt)
				.setPositiveButton(R.string.share_app, new ShareAppListener(this))
				.setNegativeButton(R.string.close, new CloseDialogListener(this))
				.show());
	}

	/**
	 * Asks the system picker for an image; the result arrives in onActivityResult.
	 */
	void onMainButtonClick() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, PICK_IMAGE_REQUEST);
	}

	/**
	 * Decodes the picked image at screen size and opens the edit screen with it. A cancelled pick
	 * changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or missing data skips decoding, so the activity stays open, as
		// MainActivityTest checks.
		if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// Glide decodes off the main thread. By the time SelectedImageActivity starts,
			// bitmapHolder holds the photo and this activity is finishing, as MainActivityTest
			// checks.
			Glide.with(this).load(data.getData()).asBitmap().into(new SplashImageTarget(this,
					metrics.widthPixels, metrics.heightPixels, new Intent(this, SelectedImageActivity.class)));
		}
	}

	void promptBestNovelsInstall() {
		promptInstall(new BestNovelsInstallListener(this), new BestNovelsDownloadListener(this));
	}

	void promptFalHafezInstall() {
		promptInstall(new FalHafezInstallListener(this), new FalHafezDownloadListener(this));
	}

	/**
	 * Offers the store page, the direct APK link, or cancel.
	 */
	private void promptInstall(DialogInterface.OnClickListener installListener, DialogInterface.OnClickListener downloadListener) {
		// In MainActivityTest the positive button opens the sibling's store page, neutral opens a
		// direct .apk link, and negative just closes the dialog.
		new AlertDialog.Builder(this)
				.setMessage(R.string.install_prompt)
				.setPositiveButton(R.string.install_from_store, installListener)
				.setNeutralButton(R.string.direct_download, downloadListener)
				.setNegativeButton(R.string.cancel, new DismissDialogListener(this))
				.show();
	}
}
