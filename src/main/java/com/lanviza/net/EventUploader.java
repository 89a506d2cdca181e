/*
 * Each upload call builds a URL-encoded body from the map, opens a connection to the endpoint
 * given at construction, writes the body and reads the status code. All of this runs on a new
 * thread, so callers return at once. Reachability gets the outcome: true for any status below 500,
 * false for a 5xx status or an IOException.
 */
package com.lanviza.net;

import android.util.Log;

import com.lanviza.AgentConstants;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends events and feedback to the server endpoint as form posts, each on its own thread, and
 * records in Reachability whether the server answered.
 */
public class EventUploader {
    private final String endpoint;

    public EventUploader(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Null values are left out.
     */
    public void upload(final Map<String, String> fields) {
        // A fresh thread per call; nothing limits how many run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> field : fields.entrySet()) {
                        if (field.getValue() != null) {
                            // Pairs are joined with '&' in the map's iteration order. Example:
                            // {a="1 2", b=null} gives "a=1+2".
                            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                                    .append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
                        }
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
                    try {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = connection.getOutputStream();
                        try {
                            out.write(body.toString().getBytes("UTF-8"));
                        } finally {
                            out.close();
                        }
                        // getResponseCode sends the request and waits for the answer. For example,
                        // a 404 counts as reachable and a 503 does not.
                        Reachability.setReachable(connection.getResponseCode() < 500);
                    } finally {
                        // Released in finally, so the connection is dropped whether or not reading
                        // the status code throws.
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    // Covers a malformed endpoint, encoding and network errors; any of them marks
                    // the server unreachable.
                    Log.w(AgentConstants.LOG_TAG, "Upload to " + endpoint + " failed", e);
                    Reachability.setReachable(false);
                }
            }
        }, "lanviza-upload").start();
    }
}
