/*
 * Returns the string value of a top-level key; a missing key throws.
 */
package com.ixnetia.initmanager.Utils;

import com.google.gson.JsonParser;

public class GsonUtils {
    public static String getValue(String json, String key) {
        return JsonParser.parseString(json).getAsJsonObject().get(key).getAsString();
    }
}
