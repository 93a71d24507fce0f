/*
 * Sends one vendor's push token to the back end as a URL-encoded form POST. The network work runs
 * on a new thread for each call, so init never waits on it. Whatever happens is logged under the
 * tag registerPush, which the tests search.
 */
package com.obtaren.eapushsdk.utils;

import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 上传推送token
 */
public class CommonUtil {
    // log的默认tag值
    private static final String TAG = "registerPush";

    /**
     * POSTs type and token, form-encoded, to the back end named by the system property
     * eapush.upload.url, on its own thread; a failure is only logged.
     */
    public static void uploadToken(final String type, final String token) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // If the property is unset, the URL constructor throws, and the catch below
                    // logs the failure; failedUploadIsLoggedNotThrown depends on this path.
                    HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("eapush.upload.url"))
                            .openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        // Both values are URL-encoded so that a '&' or '=' inside a token cannot
                        // split the form; for example, token a&b is sent as a%26b.
                        out.write(("type=" + URLEncoder.encode(type, "UTF-8") + "&token="
                                + URLEncoder.encode(token, "UTF-8")).getBytes("UTF-8"));
                    }
                    // getResponseCode is the call that sends the buffered body and waits for the
                    // answer, so it must come after the stream is closed.
                    Log.i(TAG, "uploadToken " + type + ": " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    Log.e(TAG, "uploadToken " + type + " failed, " + e);
                }
            }
        }.start();
    }
}
