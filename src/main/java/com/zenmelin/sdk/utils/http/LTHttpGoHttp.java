/*
 * Sends one HTTP request per attempt through HttpURLConnection and returns the first 200 response
 * body, read as UTF-8, or null once every attempt has failed. Failures and non-200 codes are only
 * logged through Logs.e, so they stay silent while Logs.isShowLog is off.
 */
package com.zenmelin.sdk.utils.http;

import android.content.Context;

import com.zenmelin.sdk.utils.Log.Logs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class LTHttpGoHttp {

    public LTHttpGoHttp(Context context) {
    }

    /**
     * Sends data to url, as a query (isGet) or as the POST body, URL-encoded when isEncode, with
     * the given headers, and tries retryCount more times when it fails. Returns the response body,
     * or null when no request got a 200 answer.
     */
    public String Get_HttpString(String url, String data, boolean isGet, boolean isEncode,
                                 Map<String, String> header, int retryCount) {
        // retryCount 0 gives one attempt and 2 gives up to three, run straight after one another
        // with no pause.
        for (int i = 0; i <= retryCount; i++) {
            HttpURLConnection conn = null;
            try {
                // Uses URLEncoder form encoding, so "a=b c" becomes "a%3Db+c".
                String body = isEncode ? URLEncoder.encode(data, "UTF-8") : data;
                // For GET the body follows "?", e.g. url + "?a%3Db"; for POST the URL is used as
                // given.
                conn = (HttpURLConnection) new URL(isGet ? url + "?" + body : url).openConnection();
                // Each attempt may wait up to 10 seconds to connect and up to 10 more while
                // reading.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                if (header != null) {
                    for (Map.Entry<String, String> entry : header.entrySet()) {
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
                if (!isGet) {
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.getBytes("UTF-8"));
                    }
                }
                // Only 200 counts; any other code, 201 included, makes the attempt fail.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = conn.getInputStream()) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            bytes.write(buffer, 0, n);
                        }
                        return bytes.toString("UTF-8");
                    }
                }
                Logs.e("LTBaseSDKLog", "Get_HttpString " + url + " code = " + conn.getResponseCode());
            } catch (Exception e) {
                Logs.e("LTBaseSDKLog", "Get_HttpString " + url + " e = " + e);
            } finally {
                // Runs on every attempt, including the one that returns, after its body has been
                // read.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return null;
    }
}
