// Stand-in for the obfuscated Volley error listener that ErrorLogListener implements.
package com.android.volley;

public interface w {
	void a(ac error);
}
