package com.telrovel.pip;

/**
 * Passes the error's message, together with the string "LOG", to ad.c.
 */
class ErrorLogListener implements com.android.volley.w {
	final SelectedImageActivity activity;

	ErrorLogListener(SelectedImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(com.android.volley.ac error) {
		com.android.volley.ad.c("LOG", error.getMessage());
	}
}
