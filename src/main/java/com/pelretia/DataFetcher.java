/*
 * Sends the SDK's requests with Volley: a POST of a JSON body through ReflectiveJsonRequest, or a
 * GET of a URL. The reply text reaches the FetchCallback's configure(String) on the main thread; a
 * failed request (no reply, an error status, a reply that is not JSON) reaches makeFile().
 */
package com.pelretia;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class DataFetcher {
    public interface FetchCallback {
        void makeFile();

        void configure(String message);
    }

    private static RequestQueue queue;
    private FetchCallback callback;

    protected final void fetchPreData(FetchCallback callback) {
        this.callback = callback;
    }

    private static synchronized RequestQueue queue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    /** GET of url. */
    public final void fetchData(Context context, String url) {
        queue(context).add(new StringRequest(Request.Method.GET, url,
                response -> callback.configure(response), error -> callback.makeFile()));
    }

    /** Sum 0: a POST of args = {fetcher, context, url, JSON body}. */
    public static Object configure(Object[] args, int key, int offset, int seed) {
        DataFetcher fetcher = (DataFetcher) args[0];
        queue((Context) args[1]).add(new ReflectiveJsonRequest(Request.Method.POST, (String) args[2], (String) args[3],
                response -> fetcher.callback.configure(response.toString()), error -> fetcher.callback.makeFile()));
        return null;
    }
}
