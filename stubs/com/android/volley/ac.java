// Stand-in for the obfuscated Volley error that ErrorLogListener reads the message of.
package com.android.volley;

public class ac extends Exception {
}
