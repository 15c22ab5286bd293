/*
 * Wraps one shared Gson instance and org.json parsing behind static helpers. Each helper catches
 * the parse exception it expects, prints the stack trace and returns a default: null, or 0 for
 * getIntValue. Callers therefore cannot tell bad input apart from a real null or 0.
 */
package com.yx.gamesdk.utils;

import com.yx.gson.Gson;
import com.yx.gson.JsonNull;
import com.yx.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class JsonUtils {
    private static Gson gson = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object src) {
        String json = null;
        // A null source is serialized as JsonNull, which gives the JSON text null rather than a
        // Java null.
        if (src == null) {
            json = gson.toJson(JsonNull.INSTANCE);
        } else {
            try {
                json = gson.toJson(src);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return json;
    }


    /**
     * Returns Object rather than T, so callers must cast the result. Malformed JSON for classOfT
     * gives null.
     */
    public static <T> Object fromJson(String json, Class<T> classOfT) {
        Object obj = null;
        try {
            obj = gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();

        }
        return obj;
    }

    /**
     * Takes a Type so that generic targets can be parsed. Otherwise it behaves like the Class
     * overload.
     */
    public static Object fromJson(String json, Type typeOfT) {
        Object obj = null;
        try {
            obj = gson.fromJson(json, typeOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static String getValue(String json, String key) {
        String value = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString throws when the key is absent, so a missing key and unparsable text both
            // give null. A non-string value is turned into text, so the number 5 comes back as
            // "5".
            value = jsonObject.getString(key);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return value;
    }

    public static JSONObject getJSONObject(String json) {
        JSONObject js = null;
        try {
            js = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return js;
    }

    public static String getListValue(String json) {
        String value = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.getString("list");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static Double getDoubleValue(String json, String key) {
        Double value = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.getDouble(key);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return value;
    }

    /**
     * getInt coerces its input, so both "7" and 7.9 give 7. Any failure gives 0, which looks the
     * same as a stored 0.
     */
    public static int getIntValue(String json, String key) {
        int value = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


}
