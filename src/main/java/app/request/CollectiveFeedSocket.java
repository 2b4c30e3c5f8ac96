/*
 * WebSocket client that sends one prepared payload as soon as the connection opens, then relays
 * each incoming JSON message to the callback on the UI thread of the owner's Activity. The owner
 * supplies the context, so that context must be an Activity for the runOnUiThread casts to
 * succeed. Messages that are not valid JSON are recorded and dropped without reaching the
 * callback. On a socket error it dismisses the handler's dialog and shows a failure alert, then
 * records the exception.
 */
package app.request;

import android.app.Activity;

import app.callback.JsonCallback;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.utils.Tools;

import app.dialog.SimpleDialog;

import app.transaction.KolektifResponseHandler;
import app.transaction.NoOpDialogAction;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class CollectiveFeedSocket extends WebSocketClient {
    public final BaseSocketRequest owner;
    public final JSONObject payload;
    public final Tools tools;
    public final JsonCallback callback;

    public CollectiveFeedSocket(
            BaseSocketRequest owner,
            URI serverUri,
            JSONObject payload,
            Tools tools,
            KolektifResponseHandler callback) {
        super(serverUri);

        this.owner = owner;
        this.payload = payload;
        this.tools = tools;
        this.callback = callback;
    }

    @Override
    public final void onOpen(ServerHandshake handshake) {
        // Sends the r1/r2 message built by TransactionSocketRequest once for each open connection.
        send(payload.toString());
    }

    @Override
    public final void onMessage(String message) {
        try {
            // Parsing happens on the socket's own thread; only the callback invocation is moved to
            // the UI thread.
            JSONObject response = new JSONObject(message);
            ((Activity) owner.context).runOnUiThread(() -> callback.onResponse(response));
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public final void onClose(int code, String reason, boolean remote) {
    }

    /**
     * Closes the handler's dialog, then shows a "Transaksi Gagal" alert, in that order. The cast
     * cannot fail, given the constructor's parameter type.
     */
    @Override
    public final void onError(Exception ex) {
        KolektifResponseHandler cb = (KolektifResponseHandler) callback;
        ((Activity) owner.context).runOnUiThread(() -> {
            cb.dialog.dismiss();
            new SimpleDialog(
                    cb.controller.context,
                    R.drawable.alert_image,
                    "Transaksi Gagal",
                    "Terjadi Kesalahan",
                    new NoOpDialogAction());
        });
        FirebaseCrashlytics.getInstance().recordException(ex);
    }
}
