package com.lanrato.h5gamessdk.model;

import android.os.Bundle;

import java.util.HashMap;

// A report's form fields: the bundle's entries.
public class HttpRequestEntity extends HashMap<String, Object> {

    public HttpRequestEntity(Bundle bundle) {
        for (String key : bundle.keySet()) {
            put(key, bundle.get(key));
        }
    }
}
