/*
 * Sends blocking form POSTs through one shared OkHttp client, which reuses its connection pool
 * across calls.
 */
package com.evrezo.utils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts form requests to the server.
 */
public class HttpUtils {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Posts body to url and returns the reply text, or "" on any failure (it never throws).
     */
    public static String request(String url, RequestBody body) {
        try {
            Request request = new Request.Builder().url(url).post(body).build();
            // execute() blocks the calling thread. The reply body is returned whatever the HTTP
            // status, and try-with-resources closes the response.
            try (Response response = client.newCall(request).execute()) {
                return response.body().string();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
}
