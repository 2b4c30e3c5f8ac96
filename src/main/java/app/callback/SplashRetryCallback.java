/*
 * OK listener for Splash's retry dialog. It sends the AccountApiRequest again with a fresh
 * UserCallback carrying the same savedToken, then registers the FCM token again.
 */
package app.callback;

import com.m23.iendipulsarelod.activity.Splash;

import app.dialog.SimpleDialog;
import app.request.AccountApiRequest;

public final class SplashRetryCallback implements SimpleDialog.SimpleDialogListener {
    public final Splash splash;
    public final String savedToken;

    public SplashRetryCallback(Splash splash, String savedToken) {
        this.splash = splash;
        this.savedToken = savedToken;
    }

    @Override
    public final void onOk() {
        // UserCallback.onError calls showServerError again, so a repeated failure leads back to
        // the same retry path.
        new AccountApiRequest(
                this.splash,
                this.splash.apiService,
                new UserCallback(this.splash, this.savedToken),
                15
        );
        // Runs right after the request is started, without waiting for its reply.
        Splash.registerFcmToken(this.splash, this.savedToken);
    }
}
