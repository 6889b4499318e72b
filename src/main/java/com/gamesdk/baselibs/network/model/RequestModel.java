package com.gamesdk.baselibs.network.model;

import java.io.Serializable;
import java.util.HashMap;

// A request to post: form params or a JSON body. Serializable, so that a cached request can be sent again.
public class RequestModel implements Serializable {

    private final String url;
    private HashMap<String, Object> params;
    private String json;

    public RequestModel(String url, HashMap<String, Object> params) {
        this.url = url;
        this.params = params;
    }

    public RequestModel(String url, String json) {
        this.url = url;
        this.json = json;
    }

    public String getUrl() {
        return url;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public String getJson() {
        return json;
    }
}
