/*
 * A static lookup from an icon name to a drawable id of this app, done by resource name at run
 * time.
 */
package co.ronash.pushe.util;

import android.content.Context;

/**
 * Resolves a button's icon name the way a small icon name is resolved: "arrow-left" is the
 * drawable ic_arrow_left of the app.
 */
public class IconResolver {

    /**
     * 0 when the name is empty or no such drawable exists.
     */
    public static int getIconResource(Context context, String name) {
        if (name == null || name.isEmpty())
            return 0;
        // Both hyphens and spaces become underscores, so "arrow left" also maps to ic_arrow_left.
        return context.getResources().getIdentifier("ic_" + name.replaceAll("[- ]", "_"), "drawable", context.getPackageName());
    }
}
