/*
 * A checked wrapper whose cause is the JSONException or NullPointerException behind a failed read.
 */
package co.ronash.pushe.util;

/**
 * JSON text that cannot be read into a Pack or PackList.
 */
public class PackException extends Exception {

    public PackException(Throwable cause) {
        super(cause);
    }
}
