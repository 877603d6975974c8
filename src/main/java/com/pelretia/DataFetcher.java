/*
 * Sends the SDK's requests over HTTP: a POST of a JSON body, or a GET of a URL, each on a worker
 * thread. The reply text reaches the FetchCallback's configure(String) on the main thread; a
 * failed request (no connection, an error status) reaches makeFile().
 */
package com.pelretia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataFetcher {
    public interface FetchCallback {
        void makeFile();

        void configure(String message);
    }

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    private FetchCallback callback;

    protected final void fetchPreData(FetchCallback callback) {
        this.callback = callback;
    }

    /** GET of url. */
    public final void fetchData(Context context, String url) {
        send(url, null);
    }

    /** Sum 0: a POST of args = {fetcher, context, url, JSON body}. */
    public static Object configure(Object[] args, int key, int offset, int seed) {
        ((DataFetcher) args[0]).send((String) args[2], (String) args[3]);
        return null;
    }

    private void send(String url, String body) {
        Handler main = new Handler(Looper.getMainLooper());
        WORKERS.execute(() -> {
            String reply = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                if (body != null) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                if (connection.getResponseCode() / 100 == 2) {
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        in.transferTo(bytes);
                        reply = bytes.toString("UTF-8");
                    }
                }
            } catch (Exception e) {
                LogHelper.warn("DataFetcher", url, e);
            }
            String text = reply;
            main.post(() -> {
                if (text != null) {
                    callback.configure(text);
                } else {
                    callback.makeFile();
                }
            });
        });
    }
}
