/*
 * Converts between org.json arrays and a list of plain values, recursing through nested objects
 * via Pack and nested arrays via itself. toJsonArray reverses fromJsonArray, so a PackList
 * survives a round trip through JSON text. Both readers turn parser failures and null-input
 * failures into PackException.
 */
package co.ronash.pushe.util;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List mirroring a JSON array: nested objects are stored as Pack, arrays as PackList, and other
 * values as given.
 */
public class PackList extends ArrayList<Object> {

    public PackList() {
        super();
    }

    public PackList(Collection<?> values) {
        super(values);
    }

    /**
     * Null or malformed JSON surfaces as PackException.
     */
    public static PackList fromJsonString(String jsonString) throws PackException {
        // Null input and malformed text both surface as PackException, whichever of the two caught
        // exceptions the parser throws; PackTest checks "[1,".
        try {
            return fromJsonArray(new JSONArray(jsonString));
        } catch (JSONException | NullPointerException e) {
            throw new PackException(e);
        }
    }

    public static PackList fromJsonArray(JSONArray array) throws PackException {
        PackList response = new PackList();
        try {
            for (int i = 0; i < array.length(); i++) {
                // Numbers, strings, booleans and JSONObject.NULL reach the last branch and are
                // stored unchanged.
                Object obj = array.get(i);
                if (obj instanceof JSONObject)
                    response.add(Pack.fromJsonObject((JSONObject) obj));
                else if (obj instanceof JSONArray)
                    response.add(fromJsonArray((JSONArray) obj));
                else
                    response.add(obj);
            }
        } catch (JSONException | NullPointerException e) {
            throw new PackException(e);
        }
        return response;
    }

    public JSONArray toJsonArray() {
        JSONArray array = new JSONArray();
        for (Object value : this) {
            if (value instanceof Pack)
                array.put(((Pack) value).toJsonObject());
            else if (value instanceof PackList)
                array.put(((PackList) value).toJsonArray());
            else
                array.put(value);
        }
        return array;
    }

    public String toJsonString() {
        // Produces compact JSON text; PackTest compares lists through it.
        return toJsonArray().toString();
    }
}
