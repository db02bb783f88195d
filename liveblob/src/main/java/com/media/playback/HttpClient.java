/*
 * Performs one blocking HTTP exchange per call with HttpURLConnection and returns the response
 * body as text. Form fields, when present, turn the request into a URL-encoded POST. Any
 * exception, including one for an error status, is logged and turned into an empty string. The
 * connection is always released.
 */
package com.media.playback;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Blocking HTTP requests; call it off the main thread. */
public class HttpClient {
    /**
     * Posts the fields as a form (GET when there are none) and returns the body, or "" when the
     * request fails. The referer and user agent are sent when given.
     */
    public String post(String url, Map<String, String> fields, String referer, String userAgent) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each limit is 15 seconds: up to 15 s to connect, then up to 15 s for each read that
            // stalls.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (referer != null) {
                connection.setRequestProperty("Referer", referer);
            }
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            // null means GET, while an empty map still sends a POST with an empty body. The fields
            // q="a b" and n=null become "q=a+b&n=", in the map's iteration order.
            if (fields != null) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
                }
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // For a status of 400 or above getInputStream throws, so such replies give "" even
            // when they carry a body.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                // Decoded as UTF-8 whatever charset the server declares.
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            Log.e("HttpClient", "post " + url + ": " + e);
            return "";
        } finally {
            if (connection != null) {
                // Runs on success and on failure, after the body has been read.
                connection.disconnect();
            }
        }
    }
}
