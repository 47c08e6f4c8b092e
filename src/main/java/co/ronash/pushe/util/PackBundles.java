/*
 * Converts a Pack to an Android Bundle of strings and back. toBundle serialises nested Pack and
 * PackList values as JSON text and every other value with String.valueOf; fromBundle restores
 * values by shape, parsing text in braces or brackets and keeping the rest as strings. Numbers and
 * booleans come back as strings, which Pack's typed getters parse again.
 */
package co.ronash.pushe.util;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PackBundles {

    public static Bundle toBundle(Pack pack) {
        Bundle bundle = new Bundle();
        List<String> types = new ArrayList<String>();
        Set<String> keySet = pack.keySet();
        for (String key : keySet) {
            Object value = pack.get(key);

            if (value instanceof Pack) {
                bundle.putString(key, ((Pack) value).toJsonString());
            } else if (value instanceof PackList) {
                bundle.putString(key, ((PackList) value).toJsonString());
            } else {
                bundle.putString(key, String.valueOf(value));
            }
            // keys whose remainder after the first character is numeric are listed under "types"
            try {
                // Example: "t12" is listed because "12" parses; "title" is not, and a
                // one-character key leaves an empty remainder that fails to parse.
                if (key != null && !key.isEmpty()) {
                    Integer.parseInt(key.substring(1));
                    types.add(key);
                }
            } catch (NumberFormatException e) {
            }
        }
        PackList packList = new PackList(types);
        // Written after the loop, so this replaces any pack entry that was itself named "types".
        bundle.putString("types", packList.toJsonString());
        return bundle;
    }

    public static Pack fromBundle(Bundle bundle) {
        Pack pack = new Pack();
        Set<String> keySet = bundle.keySet();
        for (String key : keySet) {
            Object value = bundle.get(key);
            String stringValue = String.valueOf(value);
            try {
                // Example: "{"a":1}" becomes a nested Pack, "[1,2]" a PackList, and "5" stays the
                // string "5".
                if (stringValue.trim().startsWith("{") && stringValue.trim().endsWith("}")) {
                    Pack packValue = Pack.fromJsonString(stringValue);
                    pack.putPack(key, packValue);
                } else if (stringValue.trim().startsWith("[") && stringValue.trim().endsWith("]")) {
                    PackList listPackValue = PackList.fromJsonString(stringValue);
                    pack.putList(key, listPackValue);
                } else {
                    pack.putString(key, stringValue);
                }
            } catch (PackException e) {
                pack.putString(key, stringValue);
            }
        }
        return pack;
    }
}
