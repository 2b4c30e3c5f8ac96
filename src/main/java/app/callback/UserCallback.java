/*
 * Handles the Splash screen's account reply. It stores the parsed OperatorProductsResponse on the
 * Splash, sets configLoaded and asks Splash whether the main screen can open, alongside
 * SettingsCallback's sessionLoaded. A network error shows the server error screen with the saved
 * token, and a parse error shows a dialog.
 */
package app.callback;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.Splash;
import com.m23.iendipulsarelod.models.responses.OperatorProductsResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.dialog.SimpleDialog;

import org.json.JSONObject;

import com.android.volley.VolleyError;

public final class UserCallback implements JsonResponseCallback {
    public final Splash splash;
    public final String savedToken;

    public UserCallback(Splash splash, String savedToken) {
        this.splash = splash;
        this.savedToken = savedToken;
    }

    @Override
    public final Boolean onError(VolleyError error) {
        // showServerError gets the saved token, so SplashRetryCallback can resend with the same
        // one.
        Splash.showServerError(this.splash, this.savedToken);
        return true;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            // Stored on the Splash so it is available once the main screen opens.
            this.splash.userResponse = new OperatorProductsResponse(response, this.splash);
            // configLoaded is only set after parsing succeeds; a throw above leaves it false and
            // the splash does not advance.
            this.splash.configLoaded = true;
            Splash.openMainIfReady(this.splash);
        } catch (Exception error) {
            // Failures are recorded twice, once to Crashlytics and once through ErrorReporter,
            // before the dialog opens.
            FirebaseCrashlytics.getInstance().recordException(error);
            ErrorReporter.reportError(this.splash, "Splash GetUserRequest()", error);
            new SimpleDialog(
                    this.splash,
                    R.drawable.alert_image,
                    this.splash.getString(R.string.terjadi_kesalahan),
                    this.splash.getString(R.string.request_exception)
            );
        }
    }
}
