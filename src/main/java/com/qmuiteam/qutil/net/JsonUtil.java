/*
 * Wraps one shared Gson instance for converting objects to JSON and back. The two parse methods
 * print the stack trace and return null on JsonParseException instead of throwing.
 */
package com.qmuiteam.qutil.net;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public final class JsonUtil {

    public static final Gson gson = new Gson();

    public JsonUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            return gson.fromJson(json, classOfT);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes a Type rather than a Class, so generic targets such as List<T> keep their element
     * type.
     */
    public static <T> T fromJsonWithType(String json, Type typeOfT) {
        try {
            return gson.fromJson(json, typeOfT);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
