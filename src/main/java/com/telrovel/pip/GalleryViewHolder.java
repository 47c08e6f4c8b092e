/*
 * Holder that GalleryViewHolder's adapter stores as a view tag, caching that item's ImageView.
 */
package com.telrovel.pip;

import android.widget.ImageView;

class GalleryViewHolder {
	final GalleryAdapter adapter;
	ImageView imageView;

	GalleryViewHolder(GalleryAdapter galleryAdapter) {
		this.adapter = galleryAdapter;
	}
}
