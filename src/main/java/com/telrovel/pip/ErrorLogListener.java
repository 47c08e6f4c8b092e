package com.telrovel.pip;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

/**
 * Passes the error's message, together with the string "LOG", to VolleyLog.e.
 */
class ErrorLogListener implements Response.ErrorListener {
	final SelectedImageActivity activity;

	ErrorLogListener(SelectedImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		VolleyLog.e("LOG", error.getMessage());
	}
}
