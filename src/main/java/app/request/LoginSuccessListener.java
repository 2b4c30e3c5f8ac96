package app.request;

import app.callback.JsonResponseCallback;

import com.m23.iendipulsarelod.activity.OtpListener;

import java.util.HashMap;

import w1.o_2;

/**
 * Runs when the messaging token arrives, and sends loginOtp with that token. The result must be a
 * String, or the cast throws.
 */
public final class LoginSuccessListener implements y4.f_2 {

    public final AccountApiRequest request;
    public final HashMap params;
    public final String key;
    public final o_2 queue;
    public final JsonResponseCallback listener;

    public LoginSuccessListener(
            AccountApiRequest request,
            HashMap params,
            String key,
            o_2 queue,
            OtpListener listener) {
        this.request = request;
        this.params = params;
        this.key = key;
        this.queue = queue;
        this.listener = listener;
    }

    @Override
    public void d(Object o) {

        String firebaseToken = (String) o;
        // This writes into the params map shared with the caller. encrypted is set before send
        // because send reads it.
        params.put("key", key);
        params.put("firebasetoken", firebaseToken);
        request.encrypted = true;
        request.send("loginOtp", params, queue, listener);
    }
}
