/*
 * Pairs an ImageView reference with the SelectedImageActivity that owns it.
 */
package com.telrovel.pip;

import android.widget.ImageView;

class ImageViewHolder {
	final SelectedImageActivity activity;
	ImageView imageView;

	ImageViewHolder(SelectedImageActivity activity) {
		this.activity = activity;
	}
}
