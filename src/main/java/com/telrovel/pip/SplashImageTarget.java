/*
 * Glide target that, once the bitmap is decoded at the requested width and height, hands it to
 * MainActivity's bitmapHolder, starts the given intent and finishes MainActivity.
 */
package com.telrovel.pip;

import android.content.Intent;
import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class SplashImageTarget extends SimpleTarget<Bitmap> {
	final MainActivity activity;
	final Intent intent;

	SplashImageTarget(MainActivity activity, int width, int height, Intent intent) {
		super(width, height);
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
		// The bitmap is stored before the intent fires, so the holder already has it when the next
		// screen starts.
		activity.bitmapHolder.setBitmap(resource);
		activity.startActivity(intent);
		activity.finish();
	}
}
