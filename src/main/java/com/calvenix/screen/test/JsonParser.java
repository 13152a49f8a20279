/*
 * Fetches a URL over HttpURLConnection and parses the whole response body as one JSON array,
 * blocking the calling thread until it is read.
 */
package com.calvenix.screen.test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonParser {

    /**
     * GETs the URL and parses its body as a JSON array. Any failure is thrown as a RuntimeException.
     */
    public static JSONArray getJSONfromURL(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at end of stream; n is how many
            // bytes each read filled.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // Decodes the collected bytes as UTF-8; a body that is not a JSON array raises
            // JSONException.
            return new JSONArray(body.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            // Wraps both checked exceptions so callers need no try block.
            throw new RuntimeException(e);
        }
    }
}
