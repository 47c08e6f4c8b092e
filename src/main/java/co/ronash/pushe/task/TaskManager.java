/*
 * A process-wide singleton that turns a task class and a Pack into an explicit service intent. It
 * flattens the Pack with PackBundles, and NotificationResponseTask reads it back with
 * PackBundles.fromBundle.
 */
package co.ronash.pushe.task;

import android.content.Context;
import android.content.Intent;

import co.ronash.pushe.util.Pack;
import co.ronash.pushe.util.PackBundles;

/**
 * Makes the intents that start the helper's tasks, each a service of this app.
 */
public class TaskManager {
    private static TaskManager instance;
    private final Context context;

    private TaskManager(Context context) {
        this.context = context;
    }

    public static synchronized TaskManager getInstance(Context context) {
        // Creation is lazy and synchronized; only the first caller's context is kept, as its
        // application context, so later contexts are ignored.
        if (instance == null)
            instance = new TaskManager(context.getApplicationContext());
        return instance;
    }

    /**
     * An explicit intent for the task, carrying the pack as string extras.
     */
    public Intent buildIntent(Class<?> taskClass, Pack pack) {
        return new Intent(context, taskClass).putExtras(PackBundles.toBundle(pack));
    }
}
