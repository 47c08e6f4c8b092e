// Stand-in for the obfuscated Volley log that ErrorLogListener writes to.
package com.android.volley;

import android.util.Log;

public class ad {
	public static void c(String tag, String message) {
		Log.e(tag, message);
	}
}
