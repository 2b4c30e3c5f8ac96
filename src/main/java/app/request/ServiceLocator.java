package app.request;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Holds the one Volley request queue of the app. apiClient, session and apiService are the same
 * queue under the names the callers read.
 */
public final class ServiceLocator {
    private static ServiceLocator instance;

    public final RequestQueue requestQueue;
    public final RequestQueue apiClient;
    public final RequestQueue session;
    public final RequestQueue apiService;

    private ServiceLocator(Context context) {
        // What Volley.newRequestQueue builds, without its pre-Gingerbread HttpClient branch
        requestQueue = apiClient = session = apiService = new RequestQueue(
                new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }

    public static synchronized ServiceLocator getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceLocator(context);
        }
        return instance;
    }

    public static ServiceLocator get(Context context) {
        return getInstance(context);
    }

    public static ServiceLocator from(Context context) {
        return getInstance(context);
    }
}
