/*
 * Runs a blocking HTTP GET and returns the body as UTF-8 text. Every failure is turned into an
 * empty string, so a caller cannot tell a failed request from an empty body. On the main thread
 * Android throws a network exception, which is caught here and also gives "".
 */
package com.belnotix.appcenter.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebserviceHelper {

    // The response body, or "" when the request fails
    public static String GET(URL url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            // Any status other than 200, such as 204 or 404, gives "" without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads up to 8 KB at a time until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                // Runs on every return path, including the early "" returns and the catch.
                connection.disconnect();
            }
        }
    }
}
