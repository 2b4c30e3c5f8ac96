/*
 * Failure path of the messaging token fetch: it still sends an encrypted loginOtp through the same
 * AccountApiRequest, adding key and an empty firebasetoken. Both values are written into the
 * caller's params map, which changes that map in place. encrypted is set before send because send
 * reads it when wrapping the body.
 */
package app.request;

import app.callback.JsonResponseCallback;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.HashMap;

import com.android.volley.RequestQueue;

public final class LoginFailureListener implements OnFailureListener {

    public final AccountApiRequest request;
    public final HashMap params;
    public final String key;
    public final RequestQueue queue;
    public final JsonResponseCallback listener;

    public LoginFailureListener(
            AccountApiRequest request,
            HashMap params,
            String key,
            RequestQueue queue,
            JsonResponseCallback listener) {
        this.request = request;
        this.params = params;
        this.key = key;
        this.queue = queue;
        this.listener = listener;
    }

    @Override
    public void onFailure(Exception e) {
        params.put("key", key);
        params.put("firebasetoken", "");
        request.encrypted = true;
        request.send("loginOtp", params, queue, listener);
    }
}
