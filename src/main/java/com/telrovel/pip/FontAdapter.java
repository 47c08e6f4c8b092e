/*
 * Spinner adapter that previews fonts. Both the closed view and each drop-down row show the same
 * fixed Persian sample text, rendered in the font at that position, so the user compares typefaces
 * rather than reading names.
 */
package com.telrovel.pip;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class FontAdapter extends ArrayAdapter<String> {
	final SelectedImageActivity activity;

	public FontAdapter(SelectedImageActivity activity, Context context, int resource, String[] objects) {
		super(context, resource, objects);
		this.activity = activity;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return createItemView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createItemView(position, convertView, parent);
	}

	/**
	 * The item count comes from the array passed to the constructor, but the font is read from
	 * activity.fontPaths, so the two must match by index and fontPaths must be at least as long.
	 */
	public View createItemView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so rows are never
		// recycled.
		View view = activity.getLayoutInflater().inflate(R.layout.view_text_dropdown, parent, false);
		TextView textView = view.findViewById(R.id.dropdown_text);
		textView.setText("عکس در عکس اپ نمونه");
		String fontName = activity.fontPaths[position];
		// createFromAsset reads the font file from assets on every call and throws if the path is
		// not in assets.
		Typeface typeface = Typeface.createFromAsset(activity.getAssets(), fontName);
		textView.setTypeface(typeface);
		return view;
	}

}
