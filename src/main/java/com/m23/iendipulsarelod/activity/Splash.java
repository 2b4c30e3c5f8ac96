/*
 * A startup screen that first obtains the Firebase messaging token and then sends two requests
 * with it: a CommandRequest handled by SettingsCallback and an AccountApiRequest handled by
 * UserCallback. The static helpers take the Splash instance explicitly and work on its public
 * fields. openMainIfReady moves on to MainActivity only once both configLoaded and sessionLoaded
 * are true, so it can be called after each step and acts only on the last one. showServerError
 * offers a retry through SplashRetryCallback, carrying the same token.
 */
package com.m23.iendipulsarelod.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.RequestQueue;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.UserModel;
import com.m23.iendipulsarelod.models.responses.OperatorProductsResponse;
import com.m23.iendipulsarelod.utils.SecurePrefs;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.dialog.SimpleDialog;

import app.callback.SettingsCallback;
import app.callback.SplashRetryCallback;
import app.callback.UserCallback;

import app.request.ServiceLocator;

import app.request.AccountApiRequest;
import app.request.CommandRequest;

public class Splash extends AppCompatActivity {
    public RequestQueue apiService;
    /**
     * Set to this in onCreate, and used as the Intent context in openMainIfReady.
     */
    public Splash self;
    public ConstraintLayout rootLayout;
    /**
     * These are boxed Booleans starting at false. They must never become null, because
     * openMainIfReady unboxes them with !.
     */
    public Boolean configLoaded = false;
    public Boolean sessionLoaded = false;
    /**
     * Its data is cast to UserModel and passed as the "user" extra, so it must be set before both
     * flags are true.
     */
    public OperatorProductsResponse userResponse;

    public static void registerFcmToken(Splash self, String token) {
        new CommandRequest(token, self, self.apiService, new SettingsCallback(self, token), 11);
    }

    public static void showServerError(Splash self, String token) {
        new SimpleDialog(self, R.drawable.alert_image, self.getString(R.string.server_gagal),
                self.getString(R.string.koneksi_coba_lagi),
                new SplashRetryCallback(self, token));
    }

    public static void openMainIfReady(Splash self) {
        // For example, with configLoaded true and sessionLoaded false, the method returns and
        // nothing happens until a later call.
        if (!self.configLoaded || !self.sessionLoaded) return;
        UserModel operator = (UserModel) self.userResponse.data;
        Intent intent = new Intent(self.self, MainActivity.class);
        intent.putExtra("user", operator);
        self.startActivity(intent);
        self.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        this.apiService = ServiceLocator.getInstance(this).requestQueue;
        this.self = this;
        rootLayout = (ConstraintLayout) findViewById(R.id.constraintlayout);

        ThemeColors.applyStatusBarTheme(this);
        // Color.parseColor throws IllegalArgumentException unless the stored primary colour is a
        // colour string it can parse.
        rootLayout.setBackgroundColor(Color.parseColor(SecurePrefs.getPrimaryColor(this)));

        // Fetch the messaging token; on failure continue with an empty token
        Task<String> tokenTask = FirebaseMessaging.getInstance().getToken();
        // Both the success branch and the failure branch send the same two requests in the same
        // order; only the token passed to them differs.
        tokenTask.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String token) {
                registerFcmToken(Splash.this, token);
                new AccountApiRequest(Splash.this, apiService, new UserCallback(Splash.this, token), 15);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                registerFcmToken(Splash.this, "");
                new AccountApiRequest(Splash.this, apiService, new UserCallback(Splash.this, ""), 15);
            }
        });
    }
}
