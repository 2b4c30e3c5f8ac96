/*
 * Mirrors LoginFailureListener, differing only in that firebasetoken carries the received token
 * instead of an empty string. Both key and the token are written into the caller's params map,
 * which changes it in place. encrypted is set before send because send reads that field when
 * deciding to wrap the whole command as r1 ciphertext.
 */
package app.request;

import app.callback.JsonResponseCallback;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.HashMap;

import com.android.volley.RequestQueue;

/**
 * Runs when the messaging token arrives, and sends loginOtp with that token.
 */
public final class LoginSuccessListener implements OnSuccessListener<String> {

    public final AccountApiRequest request;
    public final HashMap params;
    public final String key;
    public final RequestQueue queue;
    public final JsonResponseCallback listener;

    public LoginSuccessListener(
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
    public void onSuccess(String firebaseToken) {
        params.put("key", key);
        params.put("firebasetoken", firebaseToken);
        request.encrypted = true;
        request.send("loginOtp", params, queue, listener);
    }
}
