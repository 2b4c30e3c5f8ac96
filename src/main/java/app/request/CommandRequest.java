/*
 * Each constructor builds the parameter map for one backend command and immediately sends it
 * through BaseRequest.send, so constructing the object is what fires the request. Constructors
 * that take a variant number choose the command name from it, and any unlisted value falls through
 * to a default command. Before sending, a constructor may set encrypted, timeoutMs, retryCount or
 * retryFlag, because send reads those fields as it builds the request. PINs are hex-encoded and
 * then RSA-encrypted with the stored auth key before being added.
 */
package app.request;

import app.callback.JsonResponseCallback;
import com.m23.iendipulsarelod.utils.Helpers;

import android.content.Context;
import android.text.TextUtils;

import app.transaction.TransactionDetailHandler;
import app.transaction.TransactionRequestHandler;

import com.m23.iendipulsarelod.activity.RegisterActivity;
import com.m23.iendipulsarelod.utils.CryptoHelper;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.SecurePrefs;
import com.m23.iendipulsarelod.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.android.volley.RequestQueue;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class CommandRequest extends BaseRequest {

    // In the constructors below, the variant selects which command is sent

    public CommandRequest(
            Context context,
            RequestQueue queue,
            JsonResponseCallback listener,
            int variant) {
        super(context);
        // Only variants 3, 7, 10, 11, 13 and 17 are named. Any other value, such as 0 or 5, sends
        // daftarProduk with no parameters.
        switch (variant) {
            case 3:
                send("getDownline", new HashMap<String, String>(), queue, listener);
                break;

            case 7:
                send("getPaymentMethods", new HashMap<String, String>(), queue, listener);
                break;

            case 10:
                send("getRewards", new HashMap<String, String>(), queue, listener);
                break;

            case 11:
                send("getSettings", new HashMap<String, String>(), queue, listener);
                break;

            case 13:
                send("getTikets", new HashMap<String, String>(), queue, listener);
                break;

            case 17:
                send("logout", new HashMap<String, String>(), queue, listener);
                break;

            default:
                send("daftarProduk", new HashMap<String, String>(), queue, listener);
                break;
        }
    }

    public CommandRequest(
            String type,
            Context context,
            RequestQueue queue,
            JsonResponseCallback listener,
            int variant) {
        super(context);
        // The single string goes under a key chosen by the variant. For example, variant 15 turns
        // on encryption and sends hapusAkun with idirs = type. An unlisted variant such as 2 sends
        // getKolektifListNomor with id_list = type, unencrypted.
        switch (variant) {

            case 5:
                send("getKota", Helpers.mapOf("provinsi", type), queue, listener);
                break;

            case 11:
                send("getSettings", Helpers.mapOf("firebasetoken", type), queue, listener);
                break;

            case 15:
                encrypted = true;
                send("hapusAkun", Helpers.mapOf("idirs", type), queue, listener);
                break;

            case 16:
                encrypted = true;
                send("deleteResellerNomorTujuan", Helpers.mapOf("tujuanid", type), queue, listener);
                break;

            default:
                send("getKolektifListNomor", Helpers.mapOf("id_list", type), queue, listener);
        }
    }

    public CommandRequest(
            String type,
            String menuTerakhir,
            Context context,
            RequestQueue queue,
            JsonResponseCallback listener,
            int variant) {
        super(context);
        // Every branch turns encryption on, so all three commands go out as r1 ciphertext; any
        // variant other than 1 or 20 sends addKolektifList.
        switch (variant) {
            case 1:
                encrypted = true;
                send("errorLog", Helpers.mapOf("title", type, "deskripsi", menuTerakhir), queue, listener);
                break;

            case 20:
                encrypted = true;
                send("updateDownline", Helpers.mapOf("downline", type, "markup", menuTerakhir), queue, listener);
                break;

            default:
                encrypted = true;
                send("addKolektifList", Helpers.mapOf("menuid", type, "nama", menuTerakhir), queue, listener);
        }
    }

    public CommandRequest(
            String page,
            String startDate,
            String endDate,
            Context context,
            RequestQueue queue,
            JsonResponseCallback listener,
            int variant) {
        super(context);
        // For variant 21 the three strings are reused as menuid, list_id and nama and sent
        // encrypted. Otherwise they go out unencrypted as page, startdate and enddate for
        // getHistoryRekapTransaksi.
        switch (variant) {
            case 21:
                encrypted = true;
                HashMap<String, String> params = Helpers.mapOf("menuid", page, "list_id", startDate);
                params.put("nama", endDate);

                send("updateKolektifList", params, queue, listener);
                break;

            default:
                HashMap<String, String> params2 = Helpers.mapOf("page", page, "startdate", startDate);
                params2.put("enddate", endDate);

                send("getHistoryRekapTransaksi", params2, queue, listener);
        }
    }

    public CommandRequest(
            String numberDestination,
            String productCode,
            int stockStatus,
            Context context,
            RequestQueue queue,
            TransactionDetailHandler listener) {
        super(context);

        // numberDestination is sent as idtrx, and stockStatus is sent as tipeproduk in decimal
        // text.
        HashMap<String, String> params = Helpers.mapOf(
                "idtrx", numberDestination,
                "kodeproduk", productCode
        );
        params.put("tipeproduk", String.valueOf(stockStatus));
        encrypted = true;

        send("getTransaksi", params, queue, listener);
    }

    // Transaksi
    public CommandRequest(
            String kodeProduk,
            String kodeProduk2,
            String menuId,
            String tujuan,
            String pin,
            int authType,
            String metodePembayaran,
            int jenisTrx,
            int tipeProduk,
            int forceTrx,
            int waitTrx,
            Context context,
            RequestQueue queue,
            TransactionRequestHandler listener) {
        super(context);

        // Numeric options travel as decimal strings; for example, jenisTrx 2 becomes "2".
        HashMap<String, String> params = Helpers.mapOf(
                "kodeproduk", kodeProduk,
                "kodeproduk2", kodeProduk2
        );
        params.put("menuid", menuId);
        params.put("tujuan", tujuan);
        params.put("metode", String.valueOf(metodePembayaran));
        params.put("jenistrx", String.valueOf(jenisTrx));
        params.put("tipeproduk", String.valueOf(tipeProduk));
        params.put("forcetrx", String.valueOf(forceTrx));
        params.put("waittrx", String.valueOf(waitTrx));
        params.put("auth_type", String.valueOf(authType));
        // The PIN's default-charset bytes are hex-encoded before RSA encryption. If encryption
        // throws, the error is reported and transaksi_auth is left out of the map, but the request
        // is still sent.
        try {
            params.put(
                    "transaksi_auth",
                    CryptoHelper.encryptRsa(
                            Tools.bytesToHex(pin.getBytes()),
                            SecurePrefs.getAuthKey(context)));

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ErrorReporter.reportError(context, "TransaksiRequest EncryptRSA()", ex);
        }

        // A 60000 ms timeout with zero retries and retry23 set to "0" means Volley makes a single
        // attempt for this transaction.
        timeoutMs = 60000;
        encrypted = true;
        retryCount = 0;
        retryFlag = "0";
        send("transaksi", params, queue, listener);
    }

    public CommandRequest(
            String nama,
            String alamat,
            String pin,
            String provinsi,
            String kota,
            String distrik,
            String referral,
            RegisterActivity context,
            RequestQueue queue,
            JsonResponseCallback listener) {
        super(context);

        // Only the first two pairs come from mapOf; the remaining fields are added with put.
        HashMap<String, String> params = Helpers.mapOf("nama", nama, "alamat", alamat);
        params.put("provinsi", provinsi);
        params.put("kota", kota);
        params.put("distrik", distrik);
        params.put("referral", referral);

        // The PIN is encoded the same way as for transaksi. If encryption fails, the pin key is
        // absent and register is still sent.
        try {
            params.put(
                    "pin",
                    CryptoHelper.encryptRsa(
                            Tools.bytesToHex(pin.getBytes()),
                            SecurePrefs.getAuthKey(context)));

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ErrorReporter.reportError(context, "RegisterRequest EncryptRSA()", ex);
        }

        encrypted = true;
        send("register", params, queue, listener);
    }

    public CommandRequest(
            String selectedKodeSimpanan,
            List<String> selectedKategoriProduk,
            int forTransaction,
            String nomorTujuan,
            int status,
            Context context,
            RequestQueue queue,
            JsonResponseCallback listener) {
        super(context);

        // selectedKodeSimpanan goes out as tujuan and nomorTujuan as kodeproduk. Categories are
        // comma-joined, so [a, b] becomes "a,b" and an empty list gives "". The list must be
        // non-null here, unlike in getOperators.
        HashMap<String, String> params = Helpers.mapOf(
                "tujuan", selectedKodeSimpanan,
                "kodeproduk", nomorTujuan
        );
        params.put("tipe", String.valueOf(forTransaction));
        params.put("menuid", String.valueOf(status));
        params.put("kategori", TextUtils.join(",", selectedKategoriProduk));
        // Only the timeout is raised to 60000 ms; retryCount keeps its default of 1.
        timeoutMs = 60000;
        encrypted = true;
        send("getSimpleProduk", params, queue, listener);
    }

    public CommandRequest(
            ArrayList<String> idOperator,
            Context context,
            RequestQueue queue,
            JsonResponseCallback listener) {
        super(context);
        HashMap<String, String> params = new HashMap<>();
        // idOperator must be non-null; its ids are comma-joined without spaces.
        params.put("idoperator", TextUtils.join(",", idOperator));

        send("getProdukByOperators", params, queue, listener);
    }

    public CommandRequest(
            List<String> kategoriBuku,
            Context context,
            RequestQueue queue,
            JsonResponseCallback listener) {
        super(context);
        HashMap<String, String> params = new HashMap<>();
        // A null list is sent as an empty idoperator instead of failing in join.
        params.put("idoperator", kategoriBuku != null ? TextUtils.join(",", kategoriBuku) : "");

        send("getOperators", params, queue, listener);
    }
}
