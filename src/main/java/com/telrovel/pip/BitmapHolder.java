/*
 * A mutable one-slot box; MainActivity keeps one static instance, so the bitmap stays until it is
 * replaced.
 */
package com.telrovel.pip;

import android.graphics.Bitmap;

/**
 * Carries the picked photo from MainActivity to SelectedImageActivity.
 */
class BitmapHolder {
	private Bitmap bitmap;

	void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	Bitmap getBitmap() {
		return bitmap;
	}
}
