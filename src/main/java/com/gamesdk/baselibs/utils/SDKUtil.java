/*
 * Converts a Bundle to JSON text, passing each value through JSONObject.wrap before putting it.
 */
package com.gamesdk.baselibs.utils;

import android.os.Bundle;

import org.json.JSONObject;

public class SDKUtil {

    // The bundle's keys and values as JSON object text.
    public static String bundle2Json(Bundle bundle) {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                json.put(key, JSONObject.wrap(bundle.get(key)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }
}
