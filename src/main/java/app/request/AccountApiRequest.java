/*
 * Builds and issues account-related API calls. Each constructor fills a map of string fields and
 * sometimes sets the inherited timeoutMs and encrypted settings. Most constructors then call the
 * inherited send with an endpoint name, the map, the Volley queue and the callback. Constructors
 * that share a parameter shape take an index that a switch maps to an endpoint, and the default
 * branch serves any index not listed. The OTP login constructor differs: it prepares a key pair in
 * the Android key store and hands the request to messaging-token listeners instead of calling send
 * itself.
 */
package app.request;

import app.callback.JsonResponseCallback;

import android.content.Context;
import com.m23.iendipulsarelod.utils.Helpers;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.EditProfilActivity;
import com.m23.iendipulsarelod.activity.LoginActivity;
import com.m23.iendipulsarelod.utils.KeyStoreHelper;
import com.m23.iendipulsarelod.utils.Tools;

import app.dialog.SimpleDialog;

import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;

import com.android.volley.RequestQueue;

import com.google.firebase.crashlytics.FirebaseCrashlytics;


/**
 * Subclass of BaseRequest that declares no fields of its own, so every request setting it changes,
 * such as timeoutMs and encrypted, is inherited.
 */
public final class AccountApiRequest
        extends BaseRequest {

    /**
     * Parameterless requests picked by index: 4 fetches the menu, 15 the user, and any other
     * value, for example 0, falls through to getBanners. Each call gets a fresh empty map, and
     * none of these three sets encrypted or a timeout.
     */
    public AccountApiRequest(

            Context context,
            RequestQueue apiClient,
            JsonResponseCallback callback,
            int index) {

        super(context);

        // The request type picks the endpoint
        switch (index) {

            case 4:

                send("getMenu",
                        new HashMap<>(),
                        apiClient,
                        callback
                );
                break;

            case 15:

                send("getUser",
                    new HashMap<>(),
                    apiClient,
                    callback
                );
                break;

            default:

                send("getBanners",
                    new HashMap<>(),
                    apiClient,
                    callback
                );
                break;

        }

    }

    /**
     * A single string, kota, is sent under a key that depends on index: 8 uses idoperator, 6
     * tujuan, 10 menuid, 13 id, 19 hadiah, and every other index uses kota for getDistrik.
     */
    public AccountApiRequest(

        String kota,
        Context context,
        RequestQueue apiClient,
        JsonResponseCallback callback,
        int index) {

        super(context);

        switch (index) {

            case 8:

                HashMap<String, String> operator_items
                        = new HashMap<>();

                // String.valueOf with a String argument resolves to the Object overload, so a null
                // kota is sent as the text null instead of failing here.
                operator_items.put(
                        "idoperator",
                        String.valueOf(kota)
                );

                send("getProdukByOperator",
                        operator_items,
                        apiClient,
                        callback
                );
                break;

            case 6:

                HashMap<String, String> items

                        = Helpers.mapOf(
                        "tujuan",
                                kota
                );

                // getOmniProduk gets a 15000 timeout and the encrypted flag, both assigned before
                // send runs.
                timeoutMs = 15000;

                encrypted = true;

                send("getOmniProduk",
                        items,
                        apiClient,
                        callback
                );
                break;

            case 10:

                // The target-number lookup and the ticket lookup below each send one field and
                // leave the encrypted flag untouched.
                send("getResellerNomorTujuan",

                        Helpers.mapOf(
                                "menuid",
                                kota
                        ),

                        apiClient,
                        callback
                );
                break;

            case 13:

                send("getTiket",

                        Helpers.mapOf(
                                "id",
                                kota
                        ),

                        apiClient,
                        callback
                );
                break;

            case 19:

                // The reward exchange is the only branch besides getOmniProduk in this constructor
                // that sets encrypted.
                encrypted = true;

                send("tukarHadiah",

                        Helpers.mapOf(
                                "hadiah",
                                kota
                        ),

                        apiClient,
                        callback
                );
                break;

            default:

                // Fallback for any index other than 8, 6, 10, 13 or 19, for example 0, which sends
                // kota under the key kota.
                send("getDistrik",
                        Helpers.mapOf(
                                "kota",
                                kota
                        ),
                        apiClient,
                        callback
                );
                break;

        }

    }

    /**
     * Product query: tujuan and kodeproduk go in through mapOf, then menuId and tipe are added as
     * decimal strings, so menuId 12 becomes "12".
     */
    public AccountApiRequest(

            String tujuan,
            List kategoris,
            int tipe,
            String kodeProduk,
            int menuId,
            Context context,
            RequestQueue apiClient,
            JsonResponseCallback listener) {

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

        // TextUtils.join puts commas between the elements' string forms, so a list of A and B
        // becomes "A,B" and an empty list becomes an empty string.
        items.put(

            "kategori",

            TextUtils.join(
                ",",
                kategoris
            )
        );

        // 60000 is the longest timeout set in this class, and encryption is enabled with it.
        timeoutMs = 60000;
        encrypted = true;

        send("getSidompulProduk",
            items,
            apiClient,
            listener
        );

    }

    /**
     * Profile update that takes an EditProfilActivity as its context. nama and email go in through
     * mapOf, tempatLahir is sent under the key alamat and tanggalLahir under referral.
     */
    public AccountApiRequest(

        String nama,
        String email,
        String tempatLahir,
        String tanggalLahir,
        EditProfilActivity activity,
        RequestQueue apiClient,
        JsonResponseCallback listener) {

        super(activity);

        HashMap<String, String> params

                = Helpers.mapOf(

            "nama",
            nama,
            "email",
            email
        );

        params.put(
            "alamat",
            tempatLahir
        );

        params.put(
            "referral",
            tanggalLahir
        );

        encrypted = true;

        send("editProfil",
            params,
            apiClient,
            listener
        );

    }

    /**
     * Two string ids whose keys depend on index. For 16, listId goes to menuid and menuId to
     * list_id for deleteKolektifList. For any other index, menuId is sent as id_list and listId as
     * nomor to addKolektifListNomor. Both branches set encrypted.
     */
    public AccountApiRequest(

            String menuId,
            String listId,
            Context context,
            RequestQueue apiClient,
            JsonResponseCallback callback,
            int index) {

        super(context);

        switch (index) {

            case 16:

                HashMap<String, String> items

                        = Helpers.mapOf(
                        "menuid",
                                listId,
                        "list_id",
                                menuId
                );

                encrypted = true;

                send("deleteKolektifList",
                        items,
                        apiClient,
                        callback
                );
                break;

            default:

                HashMap<String, String> params

                        = Helpers.mapOf(

                        "id_list",
                                menuId,
                        "nomor",
                                listId
                );

                encrypted = true;

                send("addKolektifListNomor",
                        params,
                        apiClient,
                        callback
                );
                break;

        }

    }

    /**
     * The page, startdate and enddate map is built before the switch and shared by the history
     * endpoints: 7 payments, 9 redeems, 11 balance, 14 transactions, and any other index
     * commissions.
     */
    public AccountApiRequest(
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

            case 7:

                send("getHistoryPayment",
                        params,
                        apiClient,
                        callback
                );
                break;

            case 9:

                send("getRedeems",
                        params,
                        apiClient,
                        callback
                );
                break;

            case 11:

                send("getHistorySaldo",
                        params,
                        apiClient,
                        callback
                );
                break;

            case 14:

                send("getHistoryTransaksi",
                        params,
                        apiClient,
                        callback
                );
                break;

            case 20:

                // Here the three values are number id, list id and number
                HashMap<String, String> items

                        = Helpers.mapOf(
                        "nomor_id",
                                page,
                        "list_id",
                                startDate
                );

                items.put(

                        "nomor",
                        endDate
                );

                // Only this branch sets encrypted; the history queries above and the default go
                // out with the flag unchanged.
                encrypted = true;

                send("updateKolektifListNomor",
                        items,
                        apiClient,
                        callback
                );
                break;

            default:

                send("getHistoryKomisi",
                        params,
                        apiClient,
                        callback
                );
                break;

        }

    }

    /**
     * Downline registration. operatorId is sent under alamat and password under markup, while
     * nomor, nama, provinsi, kota and distrik go under their own names. Encryption is set and no
     * timeout is assigned.
     */
    public AccountApiRequest(

        final String nomor,
        String nama,
        final String operatorId,
        final String password,
        String provinsi,
        String kota,
        String distrik,
        final Context context,
        RequestQueue apiClient,
        JsonResponseCallback listener) {

        super(context);

        HashMap<String, String> params

                = Helpers.mapOf(

                "nomor",
                nomor,
                "nama",
                nama
        );

        params.put(
            "alamat",
            operatorId
        );

        params.put(
            "markup",
            password
        );

        params.put(
            "provinsi",
            provinsi
        );

        params.put(
            "kota",
            kota
        );

        params.put(
            "distrik",
            distrik
        );

        encrypted = true;

        send("registerDownline",
            params,
            apiClient,
            listener
        );

    }

    /**
     * Login by number: metode is sent as its decimal string next to nomor, so 2 becomes "2", with
     * encryption on.
     */
    public AccountApiRequest(

            String nomor,
            int metode,
            Context context,
            RequestQueue apiClient,
            JsonResponseCallback listener) {

        super(context);

        HashMap<String, String> items

                = Helpers.mapOf(

                "nomor",
                        nomor
        );

        items.put(

                "metode",
                String.valueOf(metode)
        );

        encrypted = true;

        send("loginNomor",
                items,
                apiClient,
                listener
        );

    }

    /**
     * OTP verification never calls send in this constructor. It prepares the device key, then
     * requests the messaging token, and passes this request, the token and otp map, the public-key
     * string, the queue and the listener to both the success and the failure listener.
     */
    public AccountApiRequest(

        String token,
        String otp,
        LoginActivity activity,
        RequestQueue apiClient,
        JsonResponseCallback listener) {

        super(activity);

        try {

            HashMap<String, String> params
                    = new HashMap<>();

            params.put("token", token);
            params.put("otp", otp);

            // The alias is read from a string resource, so each login looks up the same key-store
            // entry.
            String alias

                = activity.getString(
                    R.string.client_key_alias
                );

            // The helper gets the application context rather than the activity.
            Context context = activity.getApplicationContext();

            KeyStore androidStore

                = KeyStore.getInstance(

                    "AndroidKeyStore"
                );

            // An AndroidKeyStore instance must be loaded before it can be queried; without
            // load(null), containsAlias would throw a KeyStoreException.
            androidStore.load(null);

            // Creates the client key pair on first use
            if (!androidStore.containsAlias(alias)) {

                // The loaded store is passed in, and getCertificate below relies on this alias
                // holding an entry once the helper returns.
                KeyStoreHelper.ensureKeyPair(
                    alias,
                    context,
                    androidStore
                );

            }

            // The certificate's encoded public key bytes are converted by Tools.bytesToHex into
            // the string handed to both listeners.
            String publicKey = Tools.bytesToHex(

                androidStore.getCertificate(alias).getPublicKey().getEncoded()
            );

            // timeoutMs is set before the asynchronous token task starts, so it is already 20000
            // on the object given to the listeners.
            timeoutMs = 20000;

            // Fetches the messaging token before the request is sent
            Task<String> task = FirebaseMessaging.getInstance().getToken();

            // Both listeners are built from identical arguments; which one runs depends on whether
            // the token task succeeds or fails.
            task.addOnSuccessListener(new LoginSuccessListener(
                    this,
                    params,
                    publicKey,
                    apiClient,
                    listener))
                    .addOnFailureListener(new LoginFailureListener(
                            this,
                            params,
                            publicKey,
                            apiClient,
                            listener)
                    );

        }

        catch (Exception e) {

            // Any exception from key store access, key creation or listener registration ends
            // here. It is recorded in Crashlytics, and a SimpleDialog asking the user to log in
            // again is created on the activity.
            FirebaseCrashlytics instance =

                FirebaseCrashlytics.getInstance();

            instance.recordException(e);

            new SimpleDialog(

                activity,
                R.drawable.alert_image,
                "Terjadi Kesalahan",
                "Mohon Login Kembali"
            );

        }

    }



}
