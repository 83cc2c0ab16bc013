/*
 * Sends a form POST on a new background thread and hands the outcome to an ObjectRCB on the main
 * thread. Fields from RequestParams are URL-encoded in insertion order and joined into the request
 * body. The body of a 200 answer goes to onResponse. Any other status, or an I/O failure, goes to
 * onError with a NetCode.
 */
package com.alsavo.http;

import android.os.Handler;
import android.os.Looper;

import com.alsavo.http.data.ObjectRCB;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

public class DDHttp {
    /**
     * Bound to the main looper, so callbacks always run on the UI thread whichever thread posts
     * them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void POST(final String url, final RequestParams params, final ObjectRCB<?> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                // Starts as NO_CONNECTION and switches to HTTP_ERROR only once a status code has
                // arrived. A failure before that point reports no connection; one after it reports
                // a server error.
                NetCode error = NetCode.NO_CONNECTION;
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> field : params.fields.entrySet()) {
                        // The separator is skipped for the first field. Example: userName=demo and
                        // password "a b" give userName=demo&password=a+b, since URLEncoder turns a
                        // space into '+'.
                        form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // With output enabled and no method set, HttpURLConnection sends the request
                    // as a POST carrying this body.
                    conn.setDoOutput(true);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(form.toString().getBytes("UTF-8"));
                    }
                    int status = conn.getResponseCode();
                    error = NetCode.HTTP_ERROR;
                    if (status == HttpURLConnection.HTTP_OK) {
                        // The \A delimiter matches only at the start of the input, so next()
                        // returns the whole stream as one token.
                        body = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Copied into finals so the anonymous Runnable below can read them after the
                // thread moves on.
                final String answer = body;
                final NetCode netCode = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer != null) {
                            callback.onResponse(answer);
                        } else {
                            callback.onError(netCode);
                        }
                    }
                });
            }
        }).start();
    }
}
