/*
 * A string-keyed HashMap whose values mirror JSON: nested objects are stored as Pack and arrays as
 * PackList. fromJsonString and fromJsonObject build it recursively from org.json objects, and
 * toJsonObject walks it back to JSON the same way. The typed getters accept either the native type
 * or a String, which they parse; a value of another type fails the cast.
 */
package co.ronash.pushe.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import co.ronash.pushe.log.Logger;

public class Pack extends HashMap<String, Object> {

    public Pack() {
        super();
    }

    public Pack(Map<String, Object> map) {
        super(map);
    }

    /**
     * Both JSONException and NullPointerException, including those from a null string, are wrapped
     * in PackException.
     */
    public static Pack fromJsonString(String jsonString) throws PackException {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            return fromJsonObject(jsonObject);
        } catch (JSONException | NullPointerException e) {
            throw new PackException(e);
        }
    }

    /**
     * Recurses into nested objects, hands arrays to PackList.fromJsonArray and stores every other
     * value as org.json returned it.
     */
    public static Pack fromJsonObject(JSONObject o) throws PackException {
        Pack response = new Pack();
        try {
            Iterator<String> keys = o.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object obj = o.get(key);

                if (obj instanceof JSONObject) {
                    JSONObject jsobj = (JSONObject) obj;

                    response.putPack(key, Pack.fromJsonObject(jsobj));
                } else if (obj instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) obj;
                    PackList packList = PackList.fromJsonArray(jsonArray);

                    response.putList(key, packList);
                } else {
                    response.put(key, obj);
                }
            }
        } catch (JSONException | NullPointerException e) {
            throw new PackException(e);
        }
        return response;
    }

    /**
     * A String value is parsed, so "42" gives 42 and "abc" throws NumberFormatException. Any other
     * non-Integer value, such as a Long, throws ClassCastException. The default is returned only
     * when the key is absent or maps to null.
     */
    public int getInt(String key, int defaultValue) {
        Object value = super.get(key);
        if (value != null) {
            if (value instanceof String)
                defaultValue = Integer.parseInt((String) value);
            else
                defaultValue = (Integer) value;
        }
        return defaultValue;
    }

    /**
     * Strings are parsed with Long.parseLong. A non-String value must be a Long, so an Integer
     * stored here fails the cast.
     */
    public long getLong(String key, long defaultValue) {
        Object value = super.get(key);
        if (value != null) {
            if (value instanceof String)
                defaultValue = Long.parseLong((String) value);
            else
                defaultValue = (Long) value;
        }
        return defaultValue;
    }

    /**
     * A value of the wrong type is logged and gives null rather than the supplied default.
     */
    public PackList getList(String key, PackList defaultValue) {
        Object value = super.get(key);
        if (value != null) {
            try {
                defaultValue = (PackList) value;
            } catch (Exception ignored) {
                Logger.warning("getListPack raised ClassCastException. key is " + key + " value is " + value);
                defaultValue = null;
            }
        }
        return defaultValue;
    }

    public Pack getPack(String key, Pack defaultValue) {
        Object value = super.get(key);
        // An empty string is treated like an absent key and returns the default. A non-empty
        // string fails the cast and yields null.
        if (value != null && (!(value instanceof String) || ((String) value).length() != 0)) {
            try {
                defaultValue = (Pack) value;
            } catch (Exception ignored) {
                Logger.warning("getPack raised ClassCastException. key is " + key + " value is " + value);
                defaultValue = null;
            }
        }
        return defaultValue;
    }

    public String toJsonString() {
        return toJsonObject().toString();
    }

    public String getString(String key, String defaultValue) {
        Object value = super.get(key);
        if (value != null) {
            // Non-string values are still converted with String.valueOf, but they are logged
            // first. The one exception to the logging is a "status" key whose value prints as "0".
            if (!(value instanceof String) && !(key.equals("status") && value.toString().equals("0"))) {
                Logger.info("attempt to use getString on non-string value. key=" + key + " string.valueOf(value): " + String.valueOf(value));
            }
            defaultValue = String.valueOf(value);
        }
        return defaultValue;
    }

    /**
     * Strings are parsed with Boolean.parseBoolean, so any text other than "true" in any case
     * gives false.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = super.get(key);
        if (value != null) {
            if (value instanceof String)
                defaultValue = Boolean.parseBoolean((String)value);
            else
                defaultValue = (Boolean)value;
        }
        return defaultValue;
    }

    public String getString(String key) {
        return this.getString(key, null);
    }

    /**
     * Nested Pack and PackList values are converted recursively. An entry that org.json rejects is
     * logged and left out while the rest are kept.
     */
    public JSONObject toJsonObject() {
        JSONObject o = new JSONObject();
        Set<String> keys = keySet();
        for (String key : keys) {
            Object value = super.get(key);
            try {
                if (value instanceof Pack)
                    o.put(key, ((Pack) value).toJsonObject());
                else if (value instanceof PackList)
                    o.put(key, ((PackList) value).toJsonArray());
                else
                    o.put(key, value);
            } catch (JSONException e) {
                Logger.info(null, "Error rendering json string from pack");
            }
        }
        return o;
    }

    public void putInt(String key, int value) {
        super.put(key, value);
    }

    public void putLong(String key, long value) {
        super.put(key, value);
    }

    public void putList(String key, PackList value) {
        super.put(key, value);
    }

    public void putPack(String key, Pack value) {
        super.put(key, value);
    }

    public void putString(String key, String value) {
        super.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        super.put(key, value);
    }

    public int getInt(String key) {
        return this.getInt(key, 0);
    }

    public long getLong(String key) {
        return this.getLong(key, 0L);
    }

    public Pack getPack(String key) {
        return this.getPack(key, null);
    }

    public PackList getList(String key) {
        return this.getList(key, null);
    }
}
