/*
 * getText does a blocking GET and collects the whole body as UTF-8, and getJSONfromURL parses that
 * text as one JSON object. Both throw on network, timeout or parse failure, so they must run off
 * the main thread, as UploadAddressTask does.
 */
package com.alvatia.utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL over HTTP(S) and reads its body, as text or as JSON.
 */
public class HttpConfig {

    public static JSONObject getJSONfromURL(String url) throws Exception {
        // Throws JSONException when the body is not a single JSON object, for example an array or
        // an HTML page.
        return new JSONObject(getText(url));
    }

    /**
     * The body of the answer to a GET of the URL.
     */
    public static String getText(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Fifteen seconds each for connecting and for waiting between reads; 0 would wait without
        // limit.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            // For an error status (4xx or 5xx), HttpURLConnection throws here, so such answers
            // surface as exceptions rather than bodies.
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, and only the n bytes read on each pass
                // are copied.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            // disconnect runs even when opening or reading fails.
            connection.disconnect();
        }
    }
}
