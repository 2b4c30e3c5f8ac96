package app.request;

import app.callback.JsonCallback;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.utils.Tools;

import app.dialog.SimpleDialog;

import app.transaction.KolektifResponseHandler;
import app.transaction.NoOpDialogAction;

import java.net.URI;

import org.json.JSONObject;

/**
 * Socket for the collective transaction feed. The callback is always a KolektifResponseHandler,
 * because the constructor accepts only that type.
 */
public final class CollectiveFeedSocket extends kb.a_2 {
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

    /**
     * Shows the handler's dialog, then a "Transaksi Gagal" alert, in that order. The cast cannot
     * fail, given the constructor's parameter type.
     */
    @Override
    public final void s() {
        KolektifResponseHandler cb = (KolektifResponseHandler) callback;
        cb.dialog.show();
        new SimpleDialog(
                cb.controller.context,
                R.drawable.alert_image,
                "Transaksi Gagal",
                "Terjadi Kesalahan",
                new NoOpDialogAction());
        y6.d_2.a().b(null);
    }
}
