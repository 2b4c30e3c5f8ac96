/*
 * Builds and issues miscellaneous API calls such as biometric, PIN, receipt, transfer, deposit and
 * product requests. Each constructor fills a map of string fields, sets inherited settings such as
 * timeoutMs and encrypted where needed, and then calls the inherited send with an endpoint name,
 * the map, the Volley queue and the callback. Constructors that share a parameter shape take an
 * index that a switch maps to an endpoint, and the default branch serves any unlisted index. PINs
 * and transfer authorisation are converted with Tools.bytesToHex and passed to
 * CryptoHelper.encryptRsa with a key from SecurePrefs before they enter the map. If encryption
 * fails, the failure is recorded and reported, and the request is still sent without that field.
 */
package app.request;

import app.callback.JsonResponseCallback;

import android.content.Context;
import android.os.Build;
import com.m23.iendipulsarelod.utils.Helpers;
import android.text.TextUtils;

import com.m23.iendipulsarelod.utils.CryptoHelper;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.SecurePrefs;
import com.m23.iendipulsarelod.utils.Tools;

import java.util.HashMap;
import java.util.List;

import com.android.volley.RequestQueue;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Subclass of BaseRequest with no fields of its own; the timeout, encryption and retry settings it
 * changes are inherited.
 */
public final class MiscApiRequest
        extends BaseRequest {

    /**
     * Empty-map requests picked by index: 18 redeems commission, 11 fetches running text, 10
     * fetches account data, and any other value, such as 0, fetches provinces. None of them sets
     * encrypted or a timeout.
     */
    public MiscApiRequest(

            Context context,
            RequestQueue apiClient,
            JsonResponseCallback callback,
            int index) {

        super(context);

        // The request type picks the endpoint
        switch (index) {

            case 18:

                send("redeemKomisi",
                    new HashMap<>(),
                    apiClient,
                    callback);
                break;

            case 11:

                send("getRunningText",
                    new HashMap<>(),
                    apiClient,
                    callback);
                break;

            case 10:

                send("getRekenings",
                    new HashMap<>(),
                    apiClient,
                    callback);
                break;

            default:

                send("getProvinsi",
                    new HashMap<>(),
                    apiClient,
                    callback);
                break;

        }

    }

    /**
     * One string value whose meaning depends on index. It is a PIN for 1 and for the default
     * biometric registration, and an id or a message for the other branches.
     */
    public MiscApiRequest(

            String value,
            Context context,
            RequestQueue apiClient,
            JsonResponseCallback callback,
            int index) {

        super(context);

        switch (index) {

            case 1:

                HashMap<String, String> params
                        = new HashMap<>();

                // The PIN is sent RSA-encrypted
                try {

                    // The PIN's bytes in the platform default charset are passed through
                    // Tools.bytesToHex, and that string is encrypted with the key from
                    // SecurePrefs.getAuthKey.
                    params.put(
                        "pin",
                        CryptoHelper.encryptRsa(

                            Tools.bytesToHex(value.getBytes()),
                            SecurePrefs.getAuthKey(context)
                        )
                    );

                }

                catch (Exception e) {

                    // On failure the map stays empty, the exception goes to Crashlytics and to
                    // ErrorReporter under its label, and deleteBiometric is still sent below.
                    FirebaseCrashlytics.getInstance().recordException(e);

                    ErrorReporter.reportError(
                        context,
                        "DeleteBiometricRequest EncryptRSA()",
                        e
                    );

                }

                encrypted = true;

                send("deleteBiometric",
                    params,
                    apiClient,
                    callback);
                break;

            // Cases 5, 7 and 8 send a single id without setting encrypted, while 14, 16 and 17 set
            // encrypted before sending.
            case 5:

                send("getKolektifList",

                        Helpers.mapOf(

                            "menuid",
                            value
                        ),

                        apiClient,
                        callback
                );
                break;

            case 14:

                encrypted = true;

                send("getTransaksiDetail",

                    Helpers.mapOf(

                        "idtransaksi",
                        value
                    ),

                    apiClient,
                    callback
                );
                break;

            case 7:

                send("getPaymentDetail",

                        Helpers.mapOf(
                            "paymentid",
                            value
                        ),

                        apiClient,
                        callback
                );
                break;

            case 8:

                HashMap<String, String> produk_params
                        = new HashMap<>();

                // String.valueOf on a String turns a null value into the text null.
                produk_params.put(
                    "kodeproduk",
                    String.valueOf(value)
                );

                send("getProdukByKodeProduk",
                        produk_params,
                        apiClient,
                        callback
                );
                break;

            case 16:

                encrypted = true;

                send("deleteKolektifListNomor",

                        Helpers.mapOf(
                            "id_nomor",
                            value
                        ),

                        apiClient,
                        callback
                );
                break;

            case 17:

                encrypted = true;

                send("komplain",

                        Helpers.mapOf(
                            "pesan",
                            value
                        ),

                        apiClient,
                        callback
                );
                break;

            default:

                // Biometric registration sends the device's brand, manufacturer and product from
                // Build alongside the encrypted PIN. If encryption fails, the three device fields
                // are still sent without pin.
                HashMap<String, String> device_params
                        = new HashMap<>();

                device_params.put("phone_brand", Build.BRAND);
                device_params.put("phone_manufacture", Build.MANUFACTURER);
                device_params.put("phone_product", Build.PRODUCT);

                try {

                    device_params.put(
                        "pin",
                        CryptoHelper.encryptRsa(

                            Tools.bytesToHex(value.getBytes()),
                            SecurePrefs.getAuthKey(context)
                        )
                    );

                }

                catch (Exception e) {

                    FirebaseCrashlytics.getInstance().recordException(e);

                    ErrorReporter.reportError(
                        context,
                        "AddBiometricRequest EncryptRSA()",
                        e
                    );

                }

                encrypted = true;

                send("addBiometric",
                    device_params,
                    apiClient,
                    callback);
                break;

        }

    }

    /**
     * Receipt request: kodeproduk is always sent, and index picks the id key, 0 for idclient and 1
     * for idtransaksi. Any other index, for example 2, drops clientId and sends kodeproduk alone,
     * still encrypted and with a 10000 timeout.
     */
    public MiscApiRequest(
            String clientId,
            String kodeProduk,
            int index,
            Context context,
            RequestQueue apiClient,
            JsonResponseCallback listener) {

        super(context);

        HashMap<String, String> params
                = Helpers.mapOf(
                "kodeproduk",
                kodeProduk);

        // The id is sent as a client id or a transaction id
        switch (index) {

            case 0:

                params.put(

                    "idclient",
                    clientId
                );

                break;

            case 1:

                params.put(

                    "idtransaksi",
                    clientId
                );

                break;

            default:
                break;

        }

        encrypted = true;
        timeoutMs = 10000;

        send("getStruk",
                params,
                apiClient,
                listener
        );

    }

    /**
     * Parameters are reused per index. For 6, pin is sent as tujuan and newPin as paketid to
     * getOmniKode with a 15000 timeout. Otherwise both are PINs for gantiPin.
     */
    public MiscApiRequest(

            String pin,
            String newPin,
            Context activity,
            RequestQueue apiClient,
            JsonResponseCallback callback,
            int index) {

        super(activity);

        switch (index) {

            case 6:

                HashMap<String, String> params

                        = Helpers.mapOf(

                        "tujuan",
                                pin,
                        "paketid",
                                newPin
                );

                timeoutMs = 15000;
                encrypted = true;

                send("getOmniKode",
                        params,
                        apiClient,
                        callback
                );
                break;

            default:

                HashMap<String, String> user_params
                        = new HashMap<>();

                try {

                    // Both PINs are encrypted with the same auth key inside one try. If the first
                    // fails, neither is put; if the second fails, only pin is in the map when
                    // gantiPin is sent.
                    user_params.put(

                            "pin",

                            CryptoHelper.encryptRsa(
                                    Tools.bytesToHex(pin.getBytes()),
                                    SecurePrefs.getAuthKey(activity)
                            )
                    );

                    user_params.put(

                            "newpin",

                            CryptoHelper.encryptRsa(
                                    Tools.bytesToHex(newPin.getBytes()),
                                    SecurePrefs.getAuthKey(activity)
                            )
                    );

                }

                catch (Exception e) {

                    FirebaseCrashlytics.getInstance().recordException(e);

                    ErrorReporter.reportError(
                            activity,
                            "GantiPinRequest EncryptRSA()",
                            e
                    );

                }

                encrypted = true;

                send("gantiPin",
                        user_params,
                        apiClient,
                        callback
                );

                break;

        }

    }

    /**
     * Balance transfer to a downline: nominal is sent as given, forceTransfer and authType become
     * decimal strings, and transferAuth is added encrypted as transfer_auth.
     */
    public MiscApiRequest(

            final String downline,
            String nominal,
            final String transferAuth,
            final int authType,
            final int forceTransfer,
            final Context context,
            RequestQueue apiClient,
            JsonResponseCallback listener) {

        super(context);

        HashMap<String, String> params

            = Helpers.mapOf(

                "downline",
                downline,
                "nominal",
                nominal
        );

        params.put(
            "force_transfer",
            String.valueOf(forceTransfer)
        );

        params.put(
            "auth_type",
            String.valueOf(authType)
        );

        try {

            // This local String named encrypted hides the inherited flag only inside the try
            // block; the assignment encrypted = true after the catch sets the field.
            String encrypted = CryptoHelper.encryptRsa(

                    Tools.bytesToHex(transferAuth.getBytes()),
                    SecurePrefs.getAuthKey(context)
            );

            params.put(
                "transfer_auth",
                encrypted
            );

        }

        catch (Exception e) {

            // If encryption fails, the error is recorded and reported, and the transfer is still
            // sent without transfer_auth.
            FirebaseCrashlytics.getInstance().recordException(e);

            ErrorReporter.reportError(
                    context,
                    "TransaksiRequest EncryptRSA()",
                    e
            );

        }

        timeoutMs = 15000;
        encrypted = true;
        // Only this transfer constructor assigns retryFlag and retryCount, setting them to "0" and
        // 0 before send; no other constructor in this class or in AccountApiRequest touches them.
        retryFlag
                = "0";

        retryCount = 0;

        send("transferSaldo",
            params,
            apiClient,
            listener
        );

    }

    /**
     * Index 21 reads nominal as a downline id and metode as its status for updateDownlineStatus.
     * Any other index sends nominal and metode to tiketDeposit. metode becomes its decimal string,
     * so 3 is sent as "3", and both branches set encrypted.
     */
    public MiscApiRequest(

            String nominal,
            int metode,
            Context context,
            RequestQueue apiClient,
            JsonResponseCallback callback,
            int index) {

        super(context);

        switch (index) {

            case 21:

                HashMap<String, String> status_items

                        = Helpers.mapOf(
                        "downline",
                        nominal);

                status_items.put(

                        "status",
                        String.valueOf(metode)
                );

                encrypted = true;

                send("updateDownlineStatus",
                        status_items,
                        apiClient,
                        callback
                );

                break;

            default:

                HashMap<String, String> items

                        = Helpers.mapOf(
                        "nominal",
                        nominal);

                items.put(

                        "metode",
                        String.valueOf(metode)
                );

                encrypted = true;

                send("tiketDeposit",
                        items,
                        apiClient,
                        callback
                );

                break;

        }

    }

    /**
     * The shared page, startdate and enddate map serves 15 for transfer history and the default
     * for inbox history. Case 22 builds its own map and is the only branch that sets encrypted.
     */
    public MiscApiRequest(

            String page,
            String startDate,
            String endDate,
            Context context,
            RequestQueue apiClient,
            JsonResponseCallback callback,
            int index) {

        super(context);

        HashMap<String, String> params

            = Helpers.mapOf(

                "page",
                page,
                "startdate",
                startDate
        );

        params.put(
            "enddate",
            endDate
        );

        switch (index) {

            case 15:

                send("getHistoryTransfer",
                    params,
                    apiClient,
                    callback
                );

                break;

            case 22:

                // Here the three values are menu id, target id and name
                HashMap<String, String> tujuan_params

                    = Helpers.mapOf(

                        "menuid",
                        page,
                        "tujuanid",
                        startDate
                );

                tujuan_params.put(
                    "nama",
                    endDate
                );

                encrypted = true;

                send("updateResellerNomorTujuan",
                    tujuan_params,
                    apiClient,
                    callback
                );

                break;

            default:

                send("getHistoryInbox",
                        params,
                        apiClient,
                        callback
                );

                break;

        }

    }

    /**
     * Same field layout as the Sidompul product query in AccountApiRequest, with tujuan,
     * kodeproduk, menuid, tipe and a comma-joined kategori. It uses a 60000 timeout and
     * encryption, but sends to getDigiposProduk.
     */
    public MiscApiRequest(

        final String tujuan,
         List kategoris,
         int tipe,
         String kodeProduk,
         int menuId,
         Context context,
         RequestQueue apiClient,
         JsonResponseCallback callback) {

        super(context);

        HashMap<String, String> items

            = Helpers.mapOf(

                "tujuan",
                tujuan,
                "kodeproduk",
                kodeProduk);

        items.put(

            "menuid",
            String.valueOf(menuId)
        );

        items.put(

            "tipe",
            String.valueOf(tipe)
        );

        // An empty category list produces an empty kategori value rather than omitting the key.
        items.put(

            "kategori",

            TextUtils.join(
                ",",
                kategoris
            )
        );

        timeoutMs = 60000;
        encrypted = true;

        send("getDigiposProduk",
            items,
            apiClient,
            callback
        );

    }

    /**
     * Product detail lookup by kodeproduk, with menuId and tipe as decimal strings. It has the
     * shortest timeout in this class, 5000, and leaves encrypted unset.
     */
    public MiscApiRequest(

            String kodeProduk,
            int tipe,
            int menuId,
            Context context,
            RequestQueue apiClient,
            JsonResponseCallback listener) {

        super(context);

        HashMap<String, String> items

            = Helpers.mapOf(

                "kodeproduk",
                kodeProduk);

        items.put(

            "menuid",
            String.valueOf(menuId)
        );

        items.put(

            "tipe",
            String.valueOf(tipe)
        );

        timeoutMs = 5000;

        send("getSidompulProdukDetail",
            items,
            apiClient,
            listener
        );

    }


}
