/*
 * Completion callback for a media scan. onScanCompleted receives the scanned path and its content
 * URI, and takes no action.
 */
package com.telrovel.pip;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
	final SelectedImageActivity activity;

	MediaScanListener(SelectedImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
	}
}
