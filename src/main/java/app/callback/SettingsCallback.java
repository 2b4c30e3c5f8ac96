/*
 * Handles the settings reply on Splash. On success with both colours present, it stores the
 * primary and secondary colour under their keys in SecurePrefs. It then marks sessionLoaded and
 * asks Splash whether the main screen can open, while UserCallback sets the other flag for the
 * same check. A network error shows the server error screen, and a parse error shows a dialog
 * without advancing.
 */
package app.callback;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.Splash;
import com.m23.iendipulsarelod.models.responses.ColorThemeResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.SecurePrefs;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.dialog.SimpleDialog;

import org.json.JSONObject;

import com.android.volley.VolleyError;

public final class SettingsCallback implements JsonResponseCallback {
    public final Splash splash;
    /**
     * Token passed through to showServerError so a retry can reuse it.
     */
    public final String savedToken;

    public SettingsCallback(Splash splash, String savedToken) {
        this.splash = splash;
        this.savedToken = savedToken;
    }

    @Override
    public final Boolean onError(VolleyError error) {
        // The token is forwarded so the error screen's retry can send the same requests again.
        Splash.showServerError(this.splash, this.savedToken);
        return true;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            ColorThemeResponse result = new ColorThemeResponse(response, this.splash);
            // The cast unboxes success; a null value throws NullPointerException into the catch
            // and shows the error dialog.
            if ((Boolean) result.success) {
                String primaryColor = result.primaryColor;
                String secondaryColor = result.secondaryColor;
                // Both colours must be present; if only one arrives, neither is written and the
                // previously stored pair stays intact.
                if (primaryColor != null && secondaryColor != null) {
                    // Each colour is written in its own edit; apply saves asynchronously, so the
                    // values are in memory at once but may reach disk later.
                    SecurePrefs.getDefaultPrefs(this.splash)
                            .edit()
                            .putString(
                                    SecurePrefs.prefKey(this.splash, R.string.primarycolor_key),
                                    primaryColor
                            )
                            .apply();
                    SecurePrefs.getDefaultPrefs(this.splash)
                            .edit()
                            .putString(
                                    SecurePrefs.prefKey(this.splash, R.string.secondarycolor_key),
                                    secondaryColor
                            )
                            .apply();
                }
            }
            // sessionLoaded is set even when success is false or the colours are missing, so a
            // reply without settings still lets the splash proceed.
            this.splash.sessionLoaded = true;
            // UserCallback sets configLoaded and calls the same method, so this check sees
            // whichever flags have been set so far.
            Splash.openMainIfReady(this.splash);
        } catch (Exception error) {
            // A parse failure leaves sessionLoaded unset, so the splash stays where it is until
            // the user acts.
            FirebaseCrashlytics.getInstance().recordException(error);
            ErrorReporter.reportError(this.splash, "Splash GetSettingsRequest()", error);
            new SimpleDialog(
                    this.splash,
                    R.drawable.alert_image,
                    this.splash.getString(R.string.terjadi_kesalahan),
                    this.splash.getString(R.string.request_exception)
            );
        }
    }
}
