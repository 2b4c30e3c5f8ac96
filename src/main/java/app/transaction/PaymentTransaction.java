/*
 * Holds every field of one purchase request and sends it once the purchase is confirmed. execute()
 * or start shows the PIN sheet. The screen then passes the confirmation to process, execute(data,
 * callback) or send, which store it and call sendTransaction. sendTransaction works out the secret
 * and auth type, opens a progress dialog and sends either a collective websocket request or a
 * command on the shared Volley queue. Its handler gets this object, the dialog and the callback.
 * openDetail fetches one transaction by id in the same way.
 */
package app.transaction;

import android.content.Context;
import android.util.Base64;

import app.callback.TransactionCallback;
import app.dialog.ProgressDialog;
import androidx.fragment.app.FragmentTransaction;

import app.fragment.login.PinConfirmFragment;
import app.payment.PaymentRequestData;
import app.request.CommandRequest;
import app.request.ServiceLocator;
import app.request.TransactionSocketRequest;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.AppContext;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.PaymentMethodModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;
import com.m23.iendipulsarelod.models.responses.TransactionStatusResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.SecurePrefs;

import java.nio.charset.StandardCharsets;

/**
 * One purchase: destination, product, menu and payment method, sent as "transaksi" once the PIN
 * (or fingerprint) is confirmed. mode is the jenistrx (1 buy, 5 inquiry, 6 pay after inquiry),
 * menuType the tipeproduk and waitTrx the waittrx of the request. With waitForResult the
 * destination is a collective list and the request goes over the collective websocket.
 */
public final class PaymentTransaction {
    public String nomor;
    public ProductModel product;
    /**
     * Sent as kodeproduk; both constructors set it.
     */
    public String kodeProduk;
    /** The product chosen inside a catalogue menu, sent as kodeproduk2. */
    public String productCode = "";
    public KategoriMenuModel menu;
    public PaymentMethodModel paymentMethod;
    public int mode;
    public int menuType;
    public int waitTrx;
    public Context context;
    /** Sent as forcetrx; set to 1 when the user confirms a duplicate. */
    public int resend = 0;
    /** False when the caller shows the result itself: no result dialog is shown then. */
    public boolean showResult = true;
    public boolean waitForResult = false;
    /**
     * Kept together with callback, so sendTransaction can run again without new input.
     */
    public PaymentRequestData requestData;
    public TransactionCallback callback;

    /**
     * Takes the code from the product and also keeps the product itself; the other constructor
     * leaves product null.
     */
    public PaymentTransaction(String nomor, ProductModel product, KategoriMenuModel menu, PaymentMethodModel paymentMethod,
                              int mode, int menuType, int waitTrx, Context context) {
        // product must not be null, because its code is read before the field is set.
        this(nomor, product.getKodepproduk(), menu, paymentMethod, mode, menuType, waitTrx, context);
        this.product = product;
    }

    public PaymentTransaction(String nomor, String kodeProduk, KategoriMenuModel menu, PaymentMethodModel paymentMethod,
                              int mode, int menuType, int waitTrx, Context context) {
        this.nomor = nomor;
        this.kodeProduk = kodeProduk;
        this.menu = menu;
        this.paymentMethod = paymentMethod;
        this.mode = mode;
        this.menuType = menuType;
        this.waitTrx = waitTrx;
        this.context = context;
    }

    /**
     * Asks for the PIN. The screen (a PaymentListener) gets the confirmed PaymentRequestData and
     * sends it through process.
     */
    public final void execute() {
        // A step of the screen's back stack, so that going back one step after the PIN leaves
        // the step that asked for it.
        FragmentTransaction transaction = ((AppContext) context).getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("pin");
        // show(transaction, tag) adds the PIN dialog to the transaction and commits it.
        new PinConfirmFragment().show(transaction, "pin");
    }

    public final void start() {
        execute();
    }

    /**
     * Identical to process.
     */
    public final void execute(PaymentRequestData requestData, TransactionCallback callback) {
        process(requestData, callback);
    }

    /**
     * Identical to process.
     */
    public final void send(PaymentRequestData requestData, TransactionCallback callback) {
        process(requestData, callback);
    }

    public final void process(PaymentRequestData requestData, TransactionCallback callback) {
        // Stored before sending, so a later sendTransaction call reuses the same data and
        // callback.
        this.requestData = requestData;
        this.callback = callback;
        sendTransaction();
    }

    /**
     * Sends the request with the last PaymentRequestData and callback.
     */
    public final void sendTransaction() {
        // authType 1 sends the PIN; 2 sends the secret unlocked with the fingerprint cipher.
        int authType = 1;
        // A null PIN becomes an empty string.
        String secret = requestData.pin != null ? requestData.pin : "";
        if (requestData.isBiometric) {
            authType = 2;
            try {
                String stored = SecurePrefs.getEncryptedPrefs(context).getString(SecurePrefs.prefKey(context, R.string.biometric_key), "");
                // The stored value is Base64 of bytes encrypted under the biometric key. The
                // cipher from the prompt turns it back into the secret, which is read as UTF-8.
                secret = new String(requestData.cipher.doFinal(Base64.decode(stored, Base64.DEFAULT)), StandardCharsets.UTF_8);
            } catch (Exception e) {
                ErrorReporter.reportError(context, "TransaksiController BiometricSecret()", e);
            }
        }
        // "-1" is sent when no payment method was chosen.
        String metode = paymentMethod != null ? paymentMethod.getId() : "-1";
        // menu must not be null; its id is sent as a string.
        String menuId = String.valueOf(menu.getId());

        ProgressDialog dialog = new ProgressDialog(context, R.drawable.ic_sand_clock, "Memproses Transaksi",
                "Mohon Tunggu, Transaksi Sedang Diproses...");
        // waitForResult picks the websocket path used for collective lists; otherwise a plain
        // command request is sent.
        if (waitForResult) {
            new TransactionSocketRequest(kodeProduk, productCode, menuId, nomor, secret, authType, metode,
                    mode, menuType, resend, waitTrx, context, new KolektifResponseHandler(this, dialog, callback));
        } else {
            // Sends the same fields as the socket request, on the shared queue.
            new CommandRequest(kodeProduk, productCode, menuId, nomor, secret, authType, metode,
                    mode, menuType, resend, waitTrx, context, ServiceLocator.getInstance(context).requestQueue,
                    new TransactionRequestHandler(this, dialog, callback));
        }
    }

    /**
     * Looks up the transaction of a status reply ("getTransaksi") to open its detail screen.
     */
    public static void openDetail(PaymentTransaction controller, TransactionStatusResponse status, TransactionCallback callback) {
        ProgressDialog dialog = new ProgressDialog(controller.context, R.drawable.ic_sand_clock, "Mengambil Transaksi",
                "Mohon Tunggu, Sedang Mengambil Detail Transaksi...");
        // The status supplies the transaction id, and the controller supplies the product code,
        // menu type and context.
        new CommandRequest(status.transactionId, controller.kodeProduk, controller.menuType, controller.context,
                ServiceLocator.getInstance(controller.context).requestQueue,
                new TransactionDetailHandler(controller, dialog, callback, status));
    }
}
