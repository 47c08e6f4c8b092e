/*
 * Holds one static package-manager lookup from a package name to the uid it runs as.
 */
package co.ronash.pushe.receiver;

import android.content.Context;
import android.content.pm.PackageManager;

public class ConnectivityReceiver {

    /**
     * The uid the package runs as, or -1 when it is not installed.
     */
    public static int getUid(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra metadata; only the uid is used.
            return context.getPackageManager().getApplicationInfo(packageName, 0).uid;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
