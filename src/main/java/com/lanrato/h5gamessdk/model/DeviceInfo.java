/*
 * Builds a six-key JSON object from the device fields in the shared UserInformation and returns
 * its text.
 */
package com.lanrato.h5gamessdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

    // The device as JSON text, from what UserInformation holds of it.
    public String getDeviceInfo() {
        UserInformation info = UserInformation.getInstance();
        JSONObject json = new JSONObject();
        try {
            json.put("os_version", info.getData_os_version());
            json.put("phone_brand", info.getData_phone_brand());
            json.put("phone_model", info.getData_phone_model());
            // A field set to null is left out, because put with a null value removes the key;
            // since the fields start as "", all six keys appear otherwise.
            json.put("imei", info.getData_imei());
            json.put("oaid", info.getData_oaid());
            json.put("device_code", info.getData_device_code());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
