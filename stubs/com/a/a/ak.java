// Stand-in for the obfuscated image loader that GalleryAdapter calls; not its code. It sets the
// drawable on the view through the platform.
package com.a.a;

import android.content.Context;
import android.widget.ImageView;

public class ak {
	private int resId;

	public static ak a(Context context) {
		return new ak();
	}

	public ak a(int resId) {
		this.resId = resId;
		return this;
	}

	public void a(ImageView imageView) {
		imageView.setImageResource(resId);
	}
}
