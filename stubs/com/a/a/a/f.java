// Stand-in for the obfuscated async HTTP response handler com.a.a.a.f of an outside library (loopj-style):
// get(url) runs the GET off the UI thread, then calls a(body) on success or a(Throwable, text) on failure, and a() at the end,
// all on the main looper.
package com.a.a.a;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class f {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public f() {
    }

    /** Request finished (after success or failure). */
    public void a() {
    }

    /** Request succeeded with the response body. */
    public void a(String result) {
    }

    /** Request failed. */
    public void a(Throwable t, String msg) {
    }

    public void get(final String url) {
        new Thread(new Runnable() {
            public void run() {
                String body = null;
                Throwable error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(20000);
                    conn.setReadTimeout(20000);
                    int code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while (in != null && (n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    conn.disconnect();
                    body = out.toString("UTF-8");
                    if (code >= 400) {
                        error = new java.io.IOException("HTTP " + code);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final String result = body;
                final Throwable failure = error;
                handler.post(new Runnable() {
                    public void run() {
                        if (failure == null) {
                            a(result);
                        } else {
                            a(failure, result);
                        }
                        a();
                    }
                });
            }
        }).start();
    }
}
