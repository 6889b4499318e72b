/*
 * Both public entry points lead into post. post builds the body on a new thread, sends one POST,
 * and parses the response as a JSONObject. Any exception along the way ends in callbackError
 * instead of callbackSuccess, and both callbacks are posted to the main looper.
 */
package com.gamesdk.baselibs.network;

import android.os.Handler;
import android.os.Looper;

import com.gamesdk.baselibs.network.model.RequestModel;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts off the calling thread with HttpURLConnection; the answer, parsed as JSON, or the error
 * comes back on the main thread.
 */
public class DoRequestUtils {

    // Form-encoded params, UTF-8.
    public static void doRequest(DataCallback<JSONObject> callback, RequestModel requestModel) {
        post(callback, requestModel, false);
    }

    // The JSON text as the body.
    public static void doPostJsonRequest(DataCallback<JSONObject> callback, RequestModel requestModel) {
        post(callback, requestModel, true);
    }

    private static void post(DataCallback<JSONObject> callback, RequestModel requestModel, boolean json) {
        // The handler is bound to the main looper whatever thread calls, so the callbacks run on
        // the main thread.
        Handler main = new Handler(Looper.getMainLooper());
        // Each request gets a new thread of its own.
        new Thread(() -> {
            try {
                String body = requestModel.getJson();
                // Form mode ignores the model's JSON and joins its params. For example, {a:1, b:"x
                // y"} gives a=1&b=x+y, in HashMap iteration order, and a null value is sent as the
                // text null.
                if (!json) {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, Object> param : requestModel.getParams().entrySet()) {
                        form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                    }
                    body = form.toString();
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(requestModel.getUrl()).openConnection();
                // Allows 15 seconds each for connecting and for reading; a timeout throws and so
                // ends in callbackError.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", (json ? "application/json" : "application/x-www-form-urlencoded") + "; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
                int code = connection.getResponseCode();
                // Any status outside 200–299 becomes an exception: 404, for example, gives the
                // message "HTTP 404".
                if (code < 200 || code > 299) {
                    throw new Exception("HTTP " + code);
                }
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    // Reads until read returns -1 at the end of the stream, appending each chunk
                    // of up to 4096 bytes.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        answer.write(buffer, 0, n);
                    }
                }
                // A body that isn't a JSON object throws JSONException, so the caller gets
                // callbackError.
                JSONObject result = new JSONObject(answer.toString("UTF-8"));
                main.post(() -> callback.callbackSuccess(result));
            } catch (Exception e) {
                // A null exception message is passed on as the text "null".
                main.post(() -> callback.callbackError(String.valueOf(e.getMessage()), e));
            }
        }).start();
    }
}
