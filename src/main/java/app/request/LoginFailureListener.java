package app.request;

import app.callback.JsonResponseCallback;

import com.m23.iendipulsarelod.activity.OtpListener;

import java.util.HashMap;

import w1.o_2;

/**
 * Runs when getting the messaging token fails. Login still goes ahead, sending loginOtp with an
 * empty firebasetoken.
 */
public final class LoginFailureListener implements y4.e {

    public final AccountApiRequest request;
    public final HashMap params;
    public final String key;
    public final o_2 queue;
    public final JsonResponseCallback listener;

    public LoginFailureListener(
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
    public void e(Exception e) {
        // This writes into the params map shared with the caller. encrypted is set before send
        // because send reads it.
        params.put("key", key);
        params.put("firebasetoken", "");
        request.encrypted = true;
        request.send("loginOtp", params, queue, listener);
    }
}
