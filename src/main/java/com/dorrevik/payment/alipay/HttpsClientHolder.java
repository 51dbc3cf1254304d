/*
 * Opens HTTP or HTTPS connections with 20-second timeouts and rejects any status other than 200.
 * copy streams a response body into the caller's stream, and get collects it as UTF-8 text.
 * ApkDownloader uses copy to fill its temporary file.
 */
package com.dorrevik.payment.alipay;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 打开 http/https 连接 (https 时校验主机名)
 */
final class HttpsClientHolder {
    /**
     * Milliseconds, used for both connecting and reading, so a stalled server fails after 20 s in
     * either phase.
     */
    private static final int TIMEOUT = 20000;

    final HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if(conn instanceof HttpsURLConnection) {
            ((HttpsURLConnection) conn).setHostnameVerifier(new HttpsHostnameVerifier(this));
        }
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        // getResponseCode sends the request, so the timeouts above must be set before it; any code
        // other than 200, including 204 or 206, ends in an IOException.
        if(conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("http " + conn.getResponseCode() + " " + url);
        }
        return conn;
    }

    final String get(String url) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(url, out);
        // The whole body is buffered in memory before decoding, so get suits short text answers
        // rather than files.
        return out.toString("UTF-8");
    }

    final void copy(String url, OutputStream out) throws IOException {
        HttpURLConnection conn = open(url);
        InputStream in = conn.getInputStream();
        try {
            byte[] buffer = new byte[8192];
            int count;
            // Stops at end of stream (-1); the stream and connection are closed in finally even
            // when a write fails.
            while((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        }
        finally {
            in.close();
            conn.disconnect();
        }
    }
}
