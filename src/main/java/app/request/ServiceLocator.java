/*
 * Lazily created, process-wide singleton around one Volley queue. getInstance, get and from all
 * return the same instance, and only the first caller's context is used.
 */
package app.request;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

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
        // All four fields are one queue built on the application context. Stopping or cancelling
        // through any of the names affects every caller.
        requestQueue = apiClient = session = apiService = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized, so two threads calling it first at the same time still build only one
     * instance.
     */
    public static synchronized ServiceLocator getInstance(Context context) {
        if (instance == null) {
            // Once the instance exists, later contexts are ignored.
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
