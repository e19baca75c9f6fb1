/*
 * Stand-in for the Response class of an outside HTTP library that this build cannot get.
 * It holds one finished HTTP exchange, with only what the SDK calls.
 */
package com.quickjoy.lib.jkhttp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class Response {
    private final int responseCode;
    private final Headers headers;
    private final String body;

    /**
     * Reads the status, headers and body of a request that has been sent on the connection.
     */
    public Response(HttpURLConnection connection) throws IOException {
        responseCode = connection.getResponseCode();
        headers = new Headers(connection.getHeaderFields());
        InputStream in = responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buffer = new byte[4096];
                for (int n; (n = stream.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        body = out.toString("UTF-8");
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String asString() {
        return body;
    }

    public Headers getHeaders() {
        return headers;
    }
}
