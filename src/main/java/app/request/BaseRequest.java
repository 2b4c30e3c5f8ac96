/*
 * Builds and queues a Volley JSON POST for one named command. send wraps requestData as a command
 * object holding the command name and a data object, replaces that object with a single r1 AES
 * ciphertext when encrypted is true, and attaches headers carrying an AES-encrypted auth token and
 * the retry flag. Subclasses set the public fields timeoutMs, retryCount, retryFlag and encrypted
 * before calling send, because send reads them at that moment. The caller's callback is handed to
 * JsonPostRequest together with a BaseRequestListener built around it.
 */
package app.request;

import app.callback.JsonResponseCallback;

import android.app.Activity;
import android.content.Context;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.utils.CryptoHelper;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.SecurePrefs;
import com.m23.iendipulsarelod.utils.Tools;

import app.dialog.SimpleDialog;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class BaseRequest {

    /**
     * Sent as the retry23 header; the transaksi constructor in CommandRequest sets it to "0"
     * together with retryCount 0.
     */
    public String retryFlag = "1";
    /**
     * Initial timeout in milliseconds for DefaultRetryPolicy; the 2500 default is raised to 60000
     * for slow commands.
     */
    public int timeoutMs = 2500;
    /**
     * Maximum retries for DefaultRetryPolicy: 1 allows one retry after the first attempt, and 0
     * allows none.
     */
    public int retryCount = 1;
    public Boolean encrypted = false;
    public Context context;

    public BaseRequest(Context context) {
        this.context = context;
    }

    public final void send(
            String cmd,
            HashMap<String, String> requestData,
            RequestQueue queue,
            JsonResponseCallback listener) {

        String base = new Tools().getbase();
        // create request data
        JSONObject params = new JSONObject();
        // Each entry is copied as a string value; an entry whose put throws is recorded and
        // skipped, and the request still goes out without it.
        for (Map.Entry<String, String> entry : requestData.entrySet()) {
            try {
                params.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        JSONObject command = new JSONObject();
        try {
            command.put("command", cmd);
            command.put("data", params);

        } catch (JSONException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }

        // encrypted requests send the whole command encrypted as "r1"
        if (encrypted) {
            String dateString = "";

            try {
                dateString = CryptoHelper.encryptAes(
                        command.toString(),
                        CryptoHelper.getEncryptionKey(context));

            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                ErrorReporter.reportError(context, "BaseRequest Kesahalan Saat Autentikasi()", e);

                new SimpleDialog(
                        context, R.drawable.alert_image, "Terjadi Kesalahan",
                        "Kesahalan Saat Autentikasi");
            }

            // The plain command is replaced here, so only r1 is posted.
            command = new JSONObject();
            try {
                command.put("r1", dateString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // create the post request
        Request<JSONObject> postRequest = new JsonPostRequest(
                base.toString(), command,
                listener, new BaseRequestListener(listener), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built when Volley asks for them, not when send runs, so the stored
                // token is read at that point.
                try {
                    String authToken = "";
                    String secureToken = SecurePrefs.getAuthToken(context);
                    // The token is AES-encrypted with the Tools key only when it is non-null and
                    // non-empty; otherwise auth-23 is sent as an empty string.
                    if (secureToken != null &&
                            !secureToken.equals("") &&
                            !secureToken.isEmpty() &&
                            !secureToken.replace(" ", "").equals(" ")) {

                        authToken = CryptoHelper.encryptAes(
                                secureToken,
                                new Tools()
                                        .getKey()
                                        .getBytes(StandardCharsets.UTF_8));
                    }

                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("auth-23", authToken);
                    headers.put("retry23", retryFlag);


                    return headers;
                } catch (Exception ex) {
                    // On failure the alert is posted to the UI thread, which needs the context to
                    // be an Activity for the cast. AuthFailureError is then thrown, so the request
                    // ends in an error instead of being sent without headers.
                    FirebaseCrashlytics.getInstance().recordException(ex);

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new SimpleDialog(
                                    context, R.drawable.alert_image, "Terjadi Kesalahan",
                                    "Kesahalan Saat Autentikasi");
                        }
                    });

                    throw new AuthFailureError();
                }
            }
        };

        // The policy copies the values now, so later changes to timeoutMs or retryCount do not
        // affect this request. With the defaults, the first attempt waits 2500 ms, and the one
        // retry waits 2500 + 2500 × 1.0 = 5000 ms.
        postRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        timeoutMs, retryCount, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }
}
