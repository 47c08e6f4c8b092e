/*
 * A service started once per notification response. It rebuilds the Pack from the extras; for
 * "clicked" it launches the app's launcher activity and cancels the notification, otherwise it
 * logs a dismissal, and then it stops itself.
 */
package co.ronash.pushe.task.tasks;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import co.ronash.pushe.log.Logger;
import co.ronash.pushe.util.Pack;
import co.ronash.pushe.util.PackBundles;

/**
 * Started by a click on a notification, one of its buttons, or its dismissal. A click opens the
 * app's launch screen and removes the notification; a dismissal is logged.
 */
public class NotificationResponseTask extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Pack args = PackBundles.fromBundle(intent.getExtras());
        // The constant-first equals is null-safe: an absent or unknown response_action is treated
        // as a dismissal.
        if ("clicked".equals(args.getString("response_action"))) {
            Logger.info("Notification clicked: " + args.toJsonString());
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The notification id cancelled next arrives as a string ("7" in the test), and getInt
            // parses it.
            startActivity(launchIntent);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(args.getInt("notification_id"));
        } else {
            Logger.info("Notification dismissed: " + args.toJsonString());
        }
        // stopSelf(startId) stops only if no later start is pending, and START_NOT_STICKY keeps a
        // killed service from being restarted.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
