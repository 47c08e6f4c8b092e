/*
 * Hands out distinct PendingIntent request codes from one process-wide atomic counter.
 */
package co.ronash.pushe.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Request codes for PendingIntents, a new one on each call, so no two share extras. Counting
 * starts from the clock, so codes of notifications left from an earlier process are not reused.
 */
public class RequestCodes {
    /**
     * The long clock value is cut to its low 32 bits, so the start may be negative; codes only
     * need to differ.
     */
    private static final AtomicInteger last = new AtomicInteger((int) System.currentTimeMillis());

    public static int next() {
        return last.incrementAndGet();
    }
}
