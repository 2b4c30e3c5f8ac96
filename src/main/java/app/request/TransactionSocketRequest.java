/*
 * Sends a collective transaction over a WebSocket instead of HTTP. The constructor builds the same
 * transaksi command as CommandRequest's transaction constructor, with the destinations under list
 * instead of tujuan. It always AES-encrypts that command into r1 and carries the encrypted auth
 * token as r2 inside the same message rather than as a header. It then opens a
 * CollectiveFeedSocket, which sends the message on open and reports back to the
 * KolektifResponseHandler. All of this runs in the constructor, and the context must be an
 * Activity for the UI-thread posts.
 */
package app.request;

import android.app.Activity;
import com.m23.iendipulsarelod.utils.Helpers;
import android.content.Context;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.utils.CryptoHelper;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.SecurePrefs;
import com.m23.iendipulsarelod.utils.Tools;

import app.dialog.SimpleDialog;

import app.transaction.KolektifResponseHandler;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class TransactionSocketRequest extends BaseSocketRequest {

    public TransactionSocketRequest(
            String kodeProduk,
            String kodeProduk2,
            String menuId,
            String daftarTujuan,
            String pin,
            int authType,
            String metodePembayaran,
            int jenisTrx,
            int tipeProduk,
            int forceTrx,
            int waitTrx,
            Context context,
            KolektifResponseHandler listener) {
        super(context);

        HashMap<String, String> requestdata = Helpers.mapOf(
                "kodeproduk", kodeProduk,
                "kodeproduk2", kodeProduk2
        );
        requestdata.put("menuid", menuId);
        requestdata.put("list", daftarTujuan);
        requestdata.put("metode", String.valueOf(metodePembayaran));
        requestdata.put("jenistrx", String.valueOf(jenisTrx));
        requestdata.put("tipeproduk", String.valueOf(tipeProduk));
        requestdata.put("forcetrx", String.valueOf(forceTrx));
        requestdata.put("waittrx", String.valueOf(waitTrx));
        requestdata.put("auth_type", String.valueOf(authType));
        // If RSA encryption fails, transaksi_auth is omitted and the message is still built and
        // sent.
        try {
            requestdata.put(
                    "transaksi_auth",
                    CryptoHelper.encryptRsa(
                            Tools.bytesToHex(pin.getBytes()),
                            SecurePrefs.getAuthKey(context)));

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ErrorReporter.reportError(context, "TransaksiRequest EncryptRSA()", ex);
        }

        // The same Tools instance is passed to the socket; base is the HTTP base address, reused
        // to form the socket URI.
        Tools tools = new Tools();
        String base = tools.getbase();
        // create request data
        JSONObject params = new JSONObject();
        for (Map.Entry<String, String> entry : requestdata.entrySet()) {
            try {
                params.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        JSONObject command = new JSONObject();
        try {
            command.put("command", "transaksi");
            command.put("data", params);

        } catch (JSONException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }

        // If AES encryption fails, r1 carries an empty string and the alert is built on the
        // calling thread rather than posted to the UI thread.
        String dateString = "";
        try {
            dateString = CryptoHelper.encryptAes(
                    command.toString(),
                    CryptoHelper.getEncryptionKey(context));

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            ErrorReporter.reportError(context, "BaseSocketRequest Kesahalan Saat Autentikasi()", e);

            new SimpleDialog(
                    context, R.drawable.alert_image, "Terjadi Kesalahan",
                    "Kesahalan Saat Autentikasi");
        }

        JSONObject request = new JSONObject();
        try {
            request.put("r1", dateString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The token rule matches BaseRequest's headers: it is encrypted only when non-null and
        // non-empty, otherwise r2 is "". If this step throws, r2 is absent and AlertRunnable is
        // posted, but the socket is still opened.
        try {
            String authToken = "";
            String secureToken = SecurePrefs.getAuthToken(context);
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

            request.put("r2", authToken);

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);

            ((Activity) context).runOnUiThread(new AlertRunnable(this));
        }

        try {
            URI serverURI = new URI(base.replace("http", "ws") + "feed/collective");
            // connect() returns without waiting; the socket runs on its own thread and sends the
            // request once the connection is open.
            new CollectiveFeedSocket(this, serverURI, request, tools, listener).connect();
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(null);
        }
    }
}
