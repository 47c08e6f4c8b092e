/*
 * Static wrappers over android.util.Log at info and warning level, all sharing one tag unless a
 * caller supplies its own.
 */
package co.ronash.pushe.log;

import android.util.Log;

/**
 * Writes the helper's messages to android.util.Log under the "Pushe" tag.
 */
public class Logger {
    /**
     * NotificationBuilderTest finds the dismissal log by this tag, so changing it breaks that
     * test.
     */
    private static final String TAG = "Pushe";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    /**
     * A null tag falls back to "Pushe".
     */
    public static void info(String tag, String message) {
        Log.i(tag != null ? tag : TAG, message);
    }

    public static void warning(String message) {
        Log.w(TAG, message);
    }
}
