/*
 * Gallery adapter that shows one thumbnail for each entry of the activity's imageResIds. Picasso
 * loads each image into an ImageView that is reused through a GalleryViewHolder stored as the
 * view's tag. The constructor reads the theme's gallery item background once, and each getView
 * applies it together with fixed 200x200 layout params and FIT_XY scaling.
 */
package com.telrovel.pip;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class GalleryAdapter extends BaseAdapter {
	final SelectedImageActivity activity; 
	/**
	 * Drawable resource id for each item's background, read once from the theme in the
	 * constructor.
	 */
	int backgroundResId ;
	private Activity context;
	private ImageView imageView;
	private GalleryViewHolder holder;

	public GalleryAdapter(SelectedImageActivity activity, Activity context) {
		this.activity = activity; 
		this.context = context;
		
		// The typed array is recycled right after reading, as TypedArray requires. If
		// galleryItemBackground is unset, getResourceId falls back to 1.
		TypedArray styledAttributes = activity.obtainStyledAttributes(R.styleable.Gallery1);
		backgroundResId = styledAttributes.getResourceId(R.styleable.Gallery1_android_galleryItemBackground,1);
		styledAttributes.recycle();
	}

	@Override
	public int getCount() {
		// The count follows imageResIds, while getItem and getItemId return null and 0 for every
		// position, so callers can tell items apart only by position.
		return activity.imageResIds.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) { 
        	// On first use, a padded ImageView is built and its holder is stored as the view's
        	// tag, so a recycled view can skip construction.
        	holder = new GalleryViewHolder(this);
            imageView = new ImageView(context);
            imageView.setPadding(3, 3, 3, 3);
            
            convertView = imageView;
            
            holder.imageView = imageView;
            convertView.setTag(holder);
        }
        else {
        	// For a recycled view, the holder stored in the tag gives back its ImageView.
        	holder = (GalleryViewHolder) convertView.getTag();
        }
        
		// Picasso loads the resource asynchronously and cancels any earlier pending request for
		// the same ImageView, so a reused view does not end up with an older image.
		Picasso.with(context)
			.load(activity.imageResIds[pos])
			.into(holder.imageView);
		holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.imageView.setLayoutParams(new Gallery.LayoutParams(200, 200));
		holder.imageView.setBackgroundResource(backgroundResId);
		
        return imageView;
	}

}
