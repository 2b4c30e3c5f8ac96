// Replacement server for the app's backend: a stand-in written for tests and local runs.
// One dispatcher for every command the app sends, working on the in-memory Store.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import replacement.Store.*;

/**
 * Reply envelope: {@code {"success":bool,"code":int,"message":text,"data":...}}, always with
 * {@code data}, always HTTP 200. Codes: 200 done; 19 duplicate transaction/transfer (success
 * true, section 1.8); 400 bad input; 401 no or expired session; 402 saldo too low; 403 wrong PIN, OTP or
 * secret; 404 not found; 409 product out of stock / disrupted / bill already paid / taken;
 * 500 server error; 502 collective batch refused (websocket only).
 */
final class Api {
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final JsonElement data;
        Fail(int code, String msg, JsonElement data) { super(msg, null, false, false); this.code = code; this.data = data; }
    }

    static final class Session { String token = "", user = "", clientKey = ""; long created; }
    static final class Otp { String token, nomor, otp; int tries; long expires; }
    static final class Inquiry { long total; String nama = "", pesan = "", billKey = "", omniCode = ""; Product produk; Operator operator; List<JsonObject> struk = new ArrayList<>(); }
    static final class Req { String command = "", token; JsonObject data = new JsonObject(); Session session; Reseller user; }
    private static final class Cached { final String reply; final long at; Cached(String r, long a) { reply = r; at = a; } }

    static final Set<String> MUTATING = new HashSet<>(Arrays.asList(
            "addBiometric", "addKolektifList", "addKolektifListNomor", "deleteBiometric", "deleteKolektifList",
            "deleteKolektifListNomor", "deleteResellerNomorTujuan", "editProfil", "errorLog", "gantiPin", "getOmniKode",
            "hapusAkun", "komplain", "loginNomor", "loginOtp", "logout", "redeemKomisi", "register", "registerDownline",
            "tiketDeposit", "transaksi", "transferSaldo", "tukarHadiah", "updateDownline", "updateDownlineStatus",
            "updateKolektifList", "updateKolektifListNomor", "updateResellerNomorTujuan"));
    static final Pattern NOMINAL = Pattern.compile("^(\\d+)@(.+)$");
    static final String SEP = "{&23}";
    static final int PAGE = 18;

    final Store st;
    final Crypto crypto;
    final String base;
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Otp> otps = new HashMap<>();
    final Map<String, String> lastOtp = new HashMap<>();
    final Map<String, Inquiry> inquiries = new HashMap<>();
    final Map<String, JsonObject> omniCodes = new HashMap<>();
    final Map<String, Cached> replay = new LinkedHashMap<>();
    final List<JsonObject> errorLogs = new ArrayList<>(), complaints = new ArrayList<>();
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "replacement-timer");
        t.setDaemon(true);
        return t;
    });

    Api(Store st, Crypto crypto, String base) {
        this.st = st;
        this.crypto = crypto;
        this.base = base;
        for (Reseller r : st.resellers) {
            if (!r.token.isEmpty()) {
                Session s = new Session();
                s.token = r.token; s.user = r.idreseller; s.created = System.currentTimeMillis();
                sessions.put(r.token, s);
            }
        }
    }

    // ================================================================ entry points

    /** One HTTP POST: headers (lower-case names) and the raw body; returns the reply JSON text. */
    synchronized String http(Map<String, String> headers, String body) {
        Req r = new Req();
        String replayKey = null;
        JsonObject reply;
        try {
            JsonObject raw = parseObject(body);
            boolean encrypted = raw.has("r1");
            r.token = token(headers.getOrDefault("auth-23", ""));
            fillRequest(r, encrypted ? parseObject(decrypt(str(raw, "r1"), r.token)) : raw);
            if (MUTATING.contains(r.command)) {
                // A Volley retry re-posts the same body (same r1 ciphertext): answer it from here.
                replayKey = r.token + "|" + sha(body);
                long window = encrypted ? 600_000 : 5_000;
                Cached c = replay.get(replayKey);
                if (c != null && System.currentTimeMillis() - c.at < window) return c.reply;
            }
            reply = dispatch(r);
        } catch (Fail f) {
            reply = failReply(r, f);
        } catch (Exception e) {
            e.printStackTrace();
            reply = envelope(false, 500, "Terjadi kesalahan pada server: " + e, failData(r));
        }
        String text = wrap(reply.toString(), r.token);
        if (replayKey != null) {
            long now = System.currentTimeMillis();
            replay.values().removeIf(c -> now - c.at > 600_000);
            replay.put(replayKey, new Cached(text, now));
        }
        return text;
    }

    /**
     * One websocket text frame on feed/collective: {r1, r2}. Sends one envelope (plus "tujuan")
     * per number of the kolektif list, or one code-502 refusal for the whole batch.
     */
    synchronized void collective(String message, Consumer<String> send) {
        Req r = new Req();
        try {
            JsonObject env = parseObject(message);
            r.token = token(str(env, "r2"));
            fillRequest(r, parseObject(decrypt(str(env, "r1"), r.token)));
            if (!"transaksi".equals(r.command)) throw fail(400, "Perintah tidak dikenal: " + r.command);
            Reseller u = need(r);
            active(u);
            JsonObject d = r.data;
            Kolektif k = kolektif(u, str(d, "list"));
            if (k.nomor.isEmpty()) throw fail(400, "List " + k.nama + " belum berisi nomor");
            int jenis = intOf(d, "jenistrx", 1);
            if (!isSaldo(str(d, "metode")) && jenis != 5) throw fail(400, "Transaksi kolektif hanya dapat dibayar dengan saldo");
            if (jenis != 5) auth(u, str(d, "transaksi_auth"));
            if (jenis == 1) {
                Product p = sold(d);
                long total = unitPrice(p, u) * k.nomor.size();
                if (u.saldo < total) throw fail(402, "Saldo tidak mencukupi untuk " + k.nomor.size() + " nomor (Rp " + rp(total) + ")");
            }
            for (Nomor n : new ArrayList<>(k.nomor)) {
                JsonObject one;
                try {
                    one = transaksi(r, d, n.nomor, false);
                } catch (Fail f) {
                    one = envelope(false, f.code, f.getMessage(), new JsonObject());
                }
                one.addProperty("tujuan", n.nomor);
                send.accept(wrap(one.toString(), r.token));
            }
        } catch (Fail f) {
            send.accept(wrap(envelope(false, 502, f.getMessage(), new JsonObject()).toString(), r.token));
        } catch (Exception e) {
            e.printStackTrace();
            send.accept(wrap(envelope(false, 502, "Terjadi kesalahan pada server", new JsonObject()).toString(), r.token));
        }
    }

    /**
     * Replies are plain JSON: nothing in the app's code decrypts them (BaseResponse is missing and
     * CryptoHelper.decryptAes has no caller). With -Dserver.encrypt=true (or env SERVER_ENCRYPT=1)
     * every reply becomes {"r1": hex(16-byte IV)+hex(ct||tag)} under the request's key (encrypt_key
     * of the token, else K0): the form CryptoHelper.decryptAes reads.
     */
    static String wrap(String text, String token) {
        String on = System.getProperty("server.encrypt", System.getenv("SERVER_ENCRYPT"));
        if (on == null || !(on.equals("1") || on.equalsIgnoreCase("true"))) return text;
        try {
            return obj("r1", Crypto.aesEncrypt(text, token != null ? Crypto.sessionKey(token) : Crypto.staticKey(), 16)).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String token(String authHeader) {
        if (authHeader == null || authHeader.trim().isEmpty()) return null;
        try {
            return Crypto.aesDecrypt(authHeader, Crypto.staticKey());
        } catch (Exception e) {
            return null; // unreadable token: treated as a guest, getUser then fails (section 1.8)
        }
    }

    private String decrypt(String r1, String token) {
        List<String> keys = new ArrayList<>();
        if (token != null) keys.add(Crypto.sessionKey(token));
        keys.add(Crypto.staticKey());
        for (String k : keys) {
            try { return Crypto.aesDecrypt(r1, k); } catch (Exception ignored) { }
        }
        throw fail(400, "Permintaan tidak dapat dibaca (kunci enkripsi tidak cocok)");
    }

    private void fillRequest(Req r, JsonObject env) {
        r.command = str(env, "command");
        if (env.has("data") && env.get("data").isJsonObject()) r.data = env.getAsJsonObject("data");
        r.session = r.token == null ? null : sessions.get(r.token);
        r.user = r.session == null ? null : st.reseller(r.session.user);
    }

    // ================================================================ dispatcher

    JsonObject dispatch(Req r) {
        JsonObject d = r.data;
        switch (r.command) {
            // ---- start-up
            case "getSettings": return getSettings(r);
            case "getUser": return getUser(r);
            case "getMenu": return ok("", sortedByOrder(st.kategori));
            case "getBanners": return ok("", sortedByOrder(st.banners));
            case "getRunningText": return ok("", obj("runningtext", st.setting("runningtext", "")));
            case "errorLog": return errorLog(r);
            // ---- login and account
            case "loginNomor": return loginNomor(r);
            case "loginOtp": return loginOtp(r);
            case "register": return register(r);
            case "logout": return logout(r);
            case "hapusAkun": return hapusAkun(r);
            case "editProfil": return editProfil(r);
            case "gantiPin": return gantiPin(r);
            case "addBiometric": return addBiometric(r);
            case "deleteBiometric": return deleteBiometric(r);
            case "komplain": return komplain(r);
            // ---- catalogue
            case "getOperators": return getOperators(r);
            case "getProdukByOperator": return getProdukByOperator(r);
            case "getProdukByOperators": return getProdukByOperators(r);
            case "getProdukByKodeProduk": return getProdukByKodeProduk(r);
            case "daftarProduk": return daftarProduk(r);
            case "getDigiposProduk": return getDigiposProduk(r);
            case "getSimpleProduk": return catalogue(r, st.simple);
            case "getSidompulProduk": return catalogue(r, st.sidompul);
            case "getSidompulProdukDetail": return getSidompulProdukDetail(r);
            case "getOmniProduk": return getOmniProduk(r);
            case "getOmniKode": return getOmniKode(r);
            // ---- regions
            case "getProvinsi": return ok("", regions(st.provinsi, null, null));
            case "getKota": return ok("", regions(st.kota, "provinsi", str(d, "provinsi")));
            case "getDistrik": return ok("", regions(st.distrik, "kota", str(d, "kota")));
            // ---- transactions
            case "transaksi": return transaksi(r, d, str(d, "tujuan"), true);
            case "getTransaksi": return ok("", trxJson(ownTrx(r, str(d, "idtrx"))));
            case "getTransaksiDetail": return ok("", trxJson(ownTrx(r, str(d, "idtransaksi"))));
            case "getStruk": return getStruk(r);
            case "transferSaldo": return transferSaldo(r);
            // ---- histories
            case "getHistoryTransaksi": return getHistoryTransaksi(r);
            case "getHistorySaldo": return history(r, st.mutasi, m -> m.jumlah);
            case "getHistoryKomisi": return history(r, st.komisi, m -> m.mutasi);
            case "getHistoryTransfer": return history(r, st.transfer, m -> m.jumlah);
            case "getRedeems": return history(r, st.redeem, m -> Store.num(m.jumlahpoint));
            case "getHistoryPayment": return getHistoryPayment(r);
            case "getHistoryInbox": return ok("", toArray(page(r, st.inbox)));
            case "getHistoryRekapTransaksi": return getHistoryRekap(r);
            // ---- deposits, payments, rewards, komisi
            case "getTikets": return getTikets(r);
            case "getTiket": return getTiket(r);
            case "tiketDeposit": return tiketDeposit(r);
            case "getRekenings": return ok("", st.rekening.deepCopy());
            case "getPaymentMethods": return ok("", st.paymentMethods.deepCopy());
            case "getPaymentDetail": return getPaymentDetail(r);
            case "getRewards": return ok("", Store.GSON.toJsonTree(st.rewards));
            case "tukarHadiah": return tukarHadiah(r);
            case "redeemKomisi": return redeemKomisi(r);
            // ---- downlines
            case "getDownline": return getDownline(r);
            case "registerDownline": return registerDownline(r);
            case "updateDownline": return updateDownline(r);
            case "updateDownlineStatus": return updateDownlineStatus(r);
            // ---- kolektif lists and saved numbers
            case "getKolektifList": return ok("", kolektifLists(need(r), str(d, "menuid")));
            case "addKolektifList": return addKolektifList(r);
            case "updateKolektifList": return updateKolektifList(r);
            case "deleteKolektifList": return deleteKolektifList(r);
            case "getKolektifListNomor": return ok("", Store.GSON.toJsonTree(kolektif(need(r), str(d, "id_list")).nomor));
            case "addKolektifListNomor": return addKolektifListNomor(r);
            case "updateKolektifListNomor": return updateKolektifListNomor(r);
            case "deleteKolektifListNomor": return deleteKolektifListNomor(r);
            case "getResellerNomorTujuan": return ok("", r.user == null ? new JsonArray() : savedNumbers(r.user, str(d, "menuid")));
            case "updateResellerNomorTujuan": return updateResellerNomorTujuan(r);
            case "deleteResellerNomorTujuan": return deleteResellerNomorTujuan(r);
            default: throw fail(404, "Perintah tidak dikenal: " + r.command);
        }
    }

    /** The data sent with a failure: parsers of these commands read data even when success is false (section 1.7). */
    private JsonElement failData(Req r) {
        switch (r.command) {
            case "addKolektifList": case "updateKolektifList":
                return obj("list", r.user == null ? new JsonArray() : kolektifLists(r.user, str(r.data, "menuid")));
            case "updateResellerNomorTujuan":
                return obj("nomor", r.user == null ? new JsonArray() : savedNumbers(r.user, str(r.data, "menuid")));
            case "tiketDeposit": return obj("transaksi", new JsonObject());
            case "loginOtp": return obj("try", 0);
            case "getDistrik": case "getDownline": return new JsonArray();
            default: return new JsonObject();
        }
    }

    private JsonObject failReply(Req r, Fail f) {
        return envelope(false, f.code, f.getMessage(), f.data != null ? f.data : failData(r));
    }

    // ================================================================ start-up commands

    private JsonObject getSettings(Req r) {
        String fcm = str(r.data, "firebasetoken");
        if (r.user != null && !fcm.isEmpty()) r.user.firebasetoken = fcm;
        JsonObject o = new JsonObject();
        for (String k : new String[] {"primarycolor", "secondarycolor", "runningtext", "nomorcenter", "privacy_url"})
            o.addProperty(k, st.setting(k, ""));
        return ok("", o);
    }

    private JsonObject getUser(Req r) {
        if (r.user == null || !r.user.registered) throw fail(401, "Silakan login terlebih dahulu");
        return ok("", userJson(r.user));
    }

    private JsonObject errorLog(Req r) {
        JsonObject e = obj("title", str(r.data, "title"));
        e.addProperty("deskripsi", str(r.data, "deskripsi"));
        e.addProperty("user", r.user == null ? "" : r.user.idreseller);
        e.addProperty("time", System.currentTimeMillis());
        errorLogs.add(e);
        System.err.println("[replacement] errorLog " + str(r.data, "title") + ": " + firstLine(str(r.data, "deskripsi")));
        return ok("Log diterima", new JsonObject());
    }

    // ================================================================ login and account

    private JsonObject loginNomor(Req r) {
        String nomor = normalise(str(r.data, "nomor"));
        if (!nomor.matches("0\\d{9,13}")) throw fail(400, "Nomor HP tidak valid");
        Reseller u = st.resellerByHp(nomor);
        Otp o = new Otp();
        o.token = Crypto.randomToken();
        o.nomor = nomor;
        o.otp = u != null && !u.otp.isEmpty() ? u.otp
                : !st.setting("otp_default", "").isEmpty() ? st.setting("otp_default", "") : Crypto.randomDigits(5);
        o.tries = (int) st.settingLong("otp_tries", 3);
        o.expires = System.currentTimeMillis() + st.settingLong("otp_valid_seconds", 300) * 1000;
        otps.values().removeIf(x -> x.nomor.equals(nomor));
        otps.put(o.token, o);
        lastOtp.put(nomor, o.otp);
        System.err.println("[replacement] OTP for " + nomor + ": " + o.otp);
        JsonObject data = obj("token", o.token);
        String metode = str(r.data, "metode");
        if ("2".equals(metode)) data.addProperty("nomorcenter", st.setting("nomorcenter", ""));
        return ok("2".equals(metode) ? "Kirim pesan \"otp\" ke WhatsApp " + st.setting("nomorcenter", "") + " untuk menerima kode OTP"
                : "Kode OTP telah dikirim ke " + nomor, data);
    }

    private JsonObject loginOtp(Req r) {
        Otp o = otps.get(str(r.data, "token"));
        if (o == null || o.expires < System.currentTimeMillis()) {
            if (o != null) otps.remove(o.token);
            throw new Fail(403, "Sesi OTP tidak berlaku, silakan minta kode baru", obj("try", 0));
        }
        if (!o.otp.equals(str(r.data, "otp").trim())) {
            o.tries--;
            if (o.tries <= 0) otps.remove(o.token);
            throw new Fail(403, o.tries > 0 ? "Kode OTP salah, sisa " + o.tries + " kali percobaan"
                    : "Kode OTP salah, silakan minta kode baru", obj("try", Math.max(o.tries, 0)));
        }
        String key = str(r.data, "key");
        Session s = new Session();
        s.token = Crypto.randomToken();
        s.clientKey = key;
        s.created = System.currentTimeMillis();
        String auth;
        try {
            auth = Crypto.rsaEncryptTo(key, s.token);
        } catch (Exception e) {
            throw new Fail(400, "Kunci perangkat tidak valid", obj("try", o.tries));
        }
        otps.remove(o.token);
        Reseller u = st.resellerByHp(o.nomor);
        if (u == null) {
            u = new Reseller();
            u.idreseller = st.nextId();
            u.hp = o.nomor;
            u.registered = false;
            st.resellers.add(u);
        }
        String fcm = str(r.data, "firebasetoken");
        if (!fcm.isEmpty()) u.firebasetoken = fcm;
        s.user = u.idreseller;
        sessions.put(s.token, s);
        JsonObject data = obj("hp", u.hp);
        data.addProperty("auth", auth);
        data.addProperty("authkey", crypto.publicKeyHex());
        data.addProperty("registered", u.registered);
        if (u.registered) data.add("user", userJson(u));
        return ok(u.registered ? "Login berhasil" : "Nomor belum terdaftar, silakan lengkapi data", data);
    }

    private JsonObject register(Req r) {
        if (r.user == null) throw fail(401, "Sesi berakhir, silakan login kembali");
        Reseller u = r.user;
        if (u.registered) throw fail(409, "Akun sudah terdaftar");
        JsonObject d = r.data;
        String nama = str(d, "nama").trim(), alamat = str(d, "alamat").trim();
        if (nama.length() < 4 || alamat.length() < 4) throw fail(400, "Nama dan alamat minimal 4 karakter");
        String pin = secret(str(d, "pin"));
        if (!pin.matches("\\d{4}")) throw fail(400, "PIN harus 4 angka");
        String ref = str(d, "referral").trim();
        Reseller up = null;
        if (!ref.isEmpty()) {
            up = byReferral(ref);
            if (up == null || up == u) throw fail(404, "Kode referral " + ref + " tidak ditemukan");
        }
        u.namareseller = nama;
        u.alamat = alamat;
        u.pin = pin;
        u.provinsi = str(d, "provinsi");
        u.kota = str(d, "kota");
        u.distrik = str(d, "distrik");
        if (up != null) {
            u.upline = up.idreseller;
            u.markup = (int) st.settingLong("default_markup", 0);
        }
        if (u.alias.isEmpty()) u.alias = uniqueAlias(nama);
        u.registered = true;
        u.aktif = 1;
        inbox(u, "Selamat datang " + nama + ". Kode referral Anda: " + u.alias, "");
        return ok("Registrasi berhasil. Kode referral Anda " + u.alias, new JsonObject());
    }

    private JsonObject logout(Req r) {
        if (r.token != null) sessions.remove(r.token);
        return ok("Anda telah keluar", new JsonObject());
    }

    private JsonObject hapusAkun(Req r) {
        Reseller u = need(r);
        if (!u.idreseller.equals(str(r.data, "idirs"))) throw fail(403, "ID akun tidak sesuai");
        u.deleted = true;
        u.aktif = 0;
        sessions.values().removeIf(s -> s.user.equals(u.idreseller));
        return ok("Akun Anda telah dihapus", new JsonObject());
    }

    private JsonObject editProfil(Req r) {
        Reseller u = need(r);
        JsonObject d = r.data;
        String nama = str(d, "nama").trim(), email = str(d, "email").trim(), alamat = str(d, "alamat").trim(), ref = str(d, "referral").trim();
        if (nama.length() < 4 || email.length() < 4 || alamat.length() < 4 || ref.length() < 4)
            throw fail(400, "Setiap isian minimal 4 karakter");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(400, "Email tidak valid");
        Reseller other = byReferral(ref);
        if (other != null && other != u) throw fail(409, "Kode referral " + ref + " sudah dipakai");
        u.namareseller = nama;
        u.email = email;
        u.alamat = alamat;
        u.alias = ref;
        return ok("Profil berhasil diperbarui", new JsonObject());
    }

    private JsonObject gantiPin(Req r) {
        Reseller u = need(r);
        auth(u, str(r.data, "pin"));
        String pin = secret(str(r.data, "newpin"));
        if (!pin.matches("\\d{4,}")) throw fail(400, "PIN baru minimal 4 angka");
        u.pin = pin;
        return ok("PIN berhasil diubah", new JsonObject());
    }

    private JsonObject addBiometric(Req r) {
        Reseller u = need(r);
        auth(u, str(r.data, "pin"));
        String t = Crypto.randomToken();
        u.biometric.add(t);
        return ok("Sidik jari berhasil diaktifkan di " + str(r.data, "phone_brand") + " " + str(r.data, "phone_product"), obj("token", t));
    }

    private JsonObject deleteBiometric(Req r) {
        Reseller u = need(r);
        auth(u, str(r.data, "pin"));
        u.biometric.clear();
        return ok("Sidik jari berhasil dinonaktifkan", new JsonObject());
    }

    private JsonObject komplain(Req r) {
        Reseller u = need(r);
        String pesan = str(r.data, "pesan").trim();
        if (pesan.isEmpty()) throw fail(400, "Pesan komplain kosong");
        JsonObject c = obj("user", u.idreseller);
        c.addProperty("pesan", pesan);
        c.addProperty("time", System.currentTimeMillis());
        complaints.add(c);
        inbox(u, "Komplain diterima dan akan segera diproses: " + pesan, "");
        return ok("Komplain Anda telah kami terima", new JsonObject());
    }

    // ================================================================ catalogue

    private JsonObject getOperators(Req r) {
        String ids = str(r.data, "idoperator").trim();
        JsonArray out = new JsonArray();
        if (ids.isEmpty() || ids.equals("null")) {
            for (Operator o : st.operators) out.add(Store.GSON.toJsonTree(o));
        } else {
            for (String id : ids.split(",")) {
                Operator o = st.operator(id.trim());
                if (o != null) out.add(Store.GSON.toJsonTree(o));
            }
        }
        return ok("", out);
    }

    private JsonObject getProdukByOperator(Req r) {
        String id = str(r.data, "idoperator");
        if (st.operator(id) == null) throw fail(404, "Operator " + id + " tidak ditemukan");
        JsonArray out = new JsonArray();
        for (Product p : st.produk) if (p.idoperator.equalsIgnoreCase(id)) out.add(productJson(p, r.user));
        return ok("", out);
    }

    private JsonObject getProdukByOperators(Req r) {
        JsonArray out = new JsonArray();
        for (String id : str(r.data, "idoperator").split(",")) {
            for (Product p : st.produk) {
                if (!p.idoperator.equalsIgnoreCase(id.trim())) continue;
                JsonObject o = productJson(p, r.user);
                o.addProperty("operator", p.idoperator);
                out.add(o);
            }
        }
        return ok("", out);
    }

    private JsonObject getProdukByKodeProduk(Req r) {
        String kode = str(r.data, "kodeproduk");
        Product p = st.product(kode);
        if (p == null) throw fail(404, "Produk " + kode + " tidak ditemukan");
        return ok("", productJson(p, r.user));
    }

    private JsonObject daftarProduk(Req r) {
        JsonArray out = new JsonArray();
        for (Operator o : st.operators) {
            for (Product p : st.produk) {
                if (!p.idoperator.equals(o.idoperator)) continue;
                JsonObject j = productJson(p, r.user);
                j.addProperty("namaoperator", o.namaoperator);
                out.add(j);
            }
        }
        return ok("", out);
    }

    /** digipos: {"key": [{"name": cat, "products": [{kodeproduk, productId, productSubCategory, duration, quota}]}]}. */
    private JsonObject getDigiposProduk(Req r) {
        String kategori = str(r.data, "kategori");
        boolean hvc = kategori.equalsIgnoreCase("hvc");
        JsonObject src = hvc ? st.digiposHvc : st.digipos, out = new JsonObject();
        Set<String> wanted = csv(kategori);
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            if (!hvc && !wanted.isEmpty() && !wanted.contains(e.getKey().toLowerCase(Locale.ROOT)) && anyKey(src, wanted)) continue;
            JsonArray cats = new JsonArray();
            for (JsonElement c : e.getValue().getAsJsonArray()) {
                JsonObject cat = c.getAsJsonObject().deepCopy();
                JsonArray prods = new JsonArray();
                for (JsonElement pe : cat.getAsJsonArray("products")) {
                    JsonObject dp = pe.getAsJsonObject();
                    Product p = st.product(str(dp, "kodeproduk"));
                    if (p == null) continue;
                    JsonObject pj = productJson(p, r.user);
                    dp.addProperty("productName", p.nama);
                    dp.addProperty("deskripsi", p.deskripsi);
                    for (String k : new String[] {"harga", "promo", "hargapromo", "poin"}) dp.add(k, pj.get(k));
                    if (!dp.has("productId")) dp.addProperty("productId", p.kodeproduk);
                    if (!dp.has("productSubCategory")) dp.addProperty("productSubCategory", str(cat, "name"));
                    if (!dp.has("duration")) dp.add("duration", new JsonArray());
                    if (!dp.has("quota")) dp.add("quota", new JsonArray());
                    prods.add(dp);
                }
                cat.add("products", prods);
                cats.add(cat);
            }
            out.add(e.getKey(), cats);
        }
        return ok("", out);
    }

    /** simple / sidompul: {"Kategori": [{"kodeproduk", "lokasi"?, "wording"?}]} -> {"Kategori": [SimpleProduct]}. */
    private JsonObject catalogue(Req r, JsonObject src) {
        Set<String> wanted = csv(str(r.data, "kategori"));
        boolean filter = anyKey(src, wanted);
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            if (filter && !wanted.contains(e.getKey().toLowerCase(Locale.ROOT))) continue;
            JsonArray arr = new JsonArray();
            for (JsonElement el : e.getValue().getAsJsonArray()) {
                JsonObject item = el.getAsJsonObject();
                Product p = st.product(str(item, "kodeproduk"));
                if (p == null) continue;
                JsonObject pj = productJson(p, r.user);
                JsonObject o = obj("kategori", e.getKey());
                o.addProperty("nama", p.nama);
                o.addProperty("kodeproduk", p.kodeproduk);
                o.addProperty("deskripsi", p.deskripsi);
                o.addProperty("lokasi", str(item, "lokasi"));
                for (String k : new String[] {"harga", "promo", "hargapromo", "poin"}) o.add(k, pj.get(k));
                arr.add(o);
            }
            out.add(e.getKey(), arr);
        }
        return ok("", out);
    }

    private JsonObject getSidompulProdukDetail(Req r) {
        String kode = str(r.data, "kodeproduk");
        for (Map.Entry<String, JsonElement> e : st.sidompul.entrySet()) {
            for (JsonElement el : e.getValue().getAsJsonArray()) {
                JsonObject item = el.getAsJsonObject();
                if (!str(item, "kodeproduk").equalsIgnoreCase(kode)) continue;
                JsonArray out = new JsonArray();
                if (item.has("wording")) for (JsonElement w : item.getAsJsonArray("wording")) out.add(obj("wording", w.getAsString()));
                return ok("", out);
            }
        }
        throw fail(404, "Detail produk " + kode + " tidak ditemukan");
    }

    private JsonObject getOmniProduk(Req r) {
        String tujuan = normalise(str(r.data, "tujuan"));
        if (tujuan.length() < 10) throw fail(400, "Nomor tujuan tidak valid");
        JsonArray out = new JsonArray();
        long m = markupChain(r.user);
        for (JsonElement c : st.omni) {
            JsonObject cat = c.getAsJsonObject().deepCopy();
            for (JsonElement p : cat.getAsJsonArray("produk")) {
                JsonObject po = p.getAsJsonObject();
                po.addProperty("harga", String.valueOf(Long.parseLong(str(po, "harga")) + m));
                if (!po.has("bonus")) po.add("bonus", new JsonArray());
            }
            out.add(cat);
        }
        return ok("", out);
    }

    private JsonObject getOmniKode(Req r) {
        Reseller u = need(r);
        String tujuan = normalise(str(r.data, "tujuan")), paket = str(r.data, "paketid");
        JsonObject p = omniPackage(paket);
        if (p == null) throw fail(404, "Paket " + paket + " tidak ditemukan");
        String code = "OM" + Crypto.randomDigits(10);
        JsonObject c = obj("paketid", paket);
        c.addProperty("tujuan", tujuan);
        c.addProperty("user", u.idreseller);
        omniCodes.put(code, c);
        return ok("Kode pembayaran dibuat", obj("payment_code", code));
    }

    private JsonObject omniPackage(String id) {
        for (JsonElement c : st.omni)
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("produk"))
                if (str(p.getAsJsonObject(), "id").equals(id)) return p.getAsJsonObject();
        return null;
    }

    private JsonArray regions(JsonArray all, String parentKey, String parent) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) if (parentKey == null || str(e.getAsJsonObject(), parentKey).equals(parent)) out.add(e.deepCopy());
        return out;
    }

    // ================================================================ transaksi

    /** HTTP transaksi, and one number of a collective batch (checkAuth false: checked once per batch). */
    JsonObject transaksi(Req r, JsonObject d, String tujuanIn, boolean checkAuth) {
        Reseller u = need(r);
        active(u);
        int jenis = intOf(d, "jenistrx", 1), tipe = intOf(d, "tipeproduk", 0);
        String kode = str(d, "kodeproduk"), menuid = str(d, "menuid"), metode = str(d, "metode");
        String tujuan = tujuanIn.trim();
        if (tujuan.isEmpty()) throw fail(400, "Nomor tujuan kosong");
        if (jenis == 5) return inquiry(u, kode, tujuan, tipe, menuid);
        if (jenis != 1 && jenis != 6) throw fail(400, "Jenis transaksi " + jenis + " tidak dikenal");
        if (checkAuth) auth(u, str(d, "transaksi_auth"));

        Inquiry inq = null;
        Product p;
        Operator op;
        long price;
        int qty = 1;
        String nama, effKode;
        if (jenis == 6) {
            inq = inquiries.get(inqKey(u, kode, tujuan));
            if (inq == null) inq = lookupInquiry(u, kode, tujuan, tipe);
            if (inq.total <= 0) throw fail(400, "Tidak ada tagihan yang dapat dibayar untuk " + tujuan);
            p = inq.produk; op = inq.operator; price = inq.total; nama = inq.nama; effKode = kode;
        } else {
            p = sold(d);
            effKode = p.kodeproduk;
            op = st.operator(p.idoperator);
            if (p.jenisproduk == 3) throw fail(400, "Produk " + p.nama + " adalah tagihan: lakukan cek tagihan terlebih dahulu");
            long unit = unitPrice(p, u);
            if (tipe == 9 || tipe == 99) qty = voucherCount(tujuan, tipe);
            if (p.nominal) {
                Matcher m = NOMINAL.matcher(tujuan);
                if (!m.matches()) throw fail(400, "Format tujuan harus nominal@nomor");
                unit += Long.parseLong(m.group(1));
            }
            price = unit * qty;
            nama = p.nama + (qty > 1 ? " x" + qty : "");
        }
        if (!"1".equals(str(d, "forcetrx"))) {
            Trx prev = recentSame(u, effKode, tujuan);
            if (prev != null) {
                String pesan = "Transaksi " + prev.namaproduk + " ke " + tujuan + " sudah dilakukan pada " + prev.tanggal + " "
                        + prev.jam + " (status " + statusText(prev.status) + "). Kirim ulang transaksi?";
                JsonObject data = trxReply(prev, u, p, op);
                data.addProperty("pesan", pesan);
                return envelope(true, 19, pesan, data);
            }
        }
        Trx t = new Trx();
        Store.stamp(t, System.currentTimeMillis());
        t.idtransaksi = t.idtrxclient = st.nextId();
        t.user = u.idreseller; t.reseller = u.idreseller; t.sender = u.hp;
        t.kodeproduk = effKode; t.kodeproduk2 = str(d, "kodeproduk2"); t.namaproduk = nama; t.tujuan = tujuan;
        t.menuid = menuid; t.jenistrx = jenis; t.tipeproduk = tipe; t.metode = isSaldo(metode) ? "-1" : metode;
        t.harga = (int) price; t.qty = qty;
        if (inq != null) { t.struk.addAll(inq.struk); t.billKey = inq.billKey.isEmpty() ? "omni:" + inq.omniCode : inq.billKey; }

        if (!isSaldo(metode)) {
            JsonObject method = method(metode);
            t.status = "9";
            t.saldoawal = t.saldoakhir = (int) u.saldo;
            t.pesan = "Menunggu pembayaran " + str(method, "nama") + " untuk " + nama + " ke " + tujuan;
            st.transaksi.add(t);
            settleInquiry(inq);
            saveNumber(u, menuid, tujuan);
            Payment pay = newPayment(u, method, price, "1", nama, tujuan, t.idtransaksi);
            t.paymentId = String.valueOf(pay.id);
            return ok(t.pesan, obj("transaksi", paymentJson(pay)));
        }
        if (u.saldo < price) throw fail(402, "Saldo tidak mencukupi. Saldo Rp " + rp(u.saldo) + ", harga Rp " + rp(price));
        t.saldoawal = (int) u.saldo;
        mutate(u, -price, "Pembelian " + nama + " ke " + tujuan + " #" + t.idtransaksi);
        t.saldoakhir = (int) u.saldo;
        st.transaksi.add(t);
        settleInquiry(inq);
        saveNumber(u, menuid, tujuan);
        long delay = st.settingLong("trx_process_ms", 0);
        if (delay > 0) {
            t.status = "5";
            t.pesan = "Transaksi " + nama + " ke " + tujuan + " sedang diproses";
            final Product fp = p;
            timer.schedule(() -> { synchronized (Api.this) { if (t.status.equals("5")) finish(t, !fp.gagal, ""); } }, delay, TimeUnit.MILLISECONDS);
        } else {
            finish(t, !p.gagal, "");
        }
        return ok(t.pesan, trxReply(t, u, p, op));
    }

    /** The product being bought: kodeproduk2 for Digipos 25 / Sidompul 443 / Simple 553 menus, else kodeproduk. */
    private Product sold(JsonObject d) {
        int tipe = intOf(d, "tipeproduk", 0);
        String kode2 = str(d, "kodeproduk2");
        String kode = (tipe == 25 || tipe == 443 || tipe == 553) && !kode2.isEmpty() ? kode2 : str(d, "kodeproduk");
        Product p = st.product(kode);
        if (p == null) throw fail(404, "Produk " + kode + " tidak ditemukan");
        if (p.kosong) throw fail(409, "Produk " + p.nama + " sedang kosong");
        if (p.gangguan) throw fail(409, "Produk " + p.nama + " sedang gangguan");
        return p;
    }

    /** Ends a transaction: status 1 with SN, komisi and poin, or status 2 with a refund. Writes the inbox. */
    void finish(Trx t, boolean success, String sn) {
        Reseller u = st.reseller(t.user);
        Product p = st.product(t.kodeproduk);
        if (success) {
            t.status = "1";
            t.sn = !sn.isEmpty() ? sn : p != null && p.token ? token20() : t.jenistrx == 6 ? "REF" + Crypto.randomDigits(12) : "SN" + Crypto.randomDigits(14);
            if (u != null) {
                if (p != null && t.jenistrx == 1) u.poin += (long) p.poin * t.qty;
                creditKomisi(u, t);
            }
            if (t.billKey.startsWith("bill:")) for (Bill b : st.tagihan) if (billKey(b).equals(t.billKey)) b.lunas = true;
            t.pesan = "Transaksi " + t.namaproduk + " ke " + t.tujuan + " SUKSES. SN: " + t.sn
                    + (u != null ? ". Sisa saldo Rp " + rp(u.saldo) : "");
        } else {
            t.status = "2";
            if (u != null) {
                mutate(u, t.harga, "Refund transaksi gagal " + t.namaproduk + " ke " + t.tujuan + " #" + t.idtransaksi);
                t.saldoakhir = (int) u.saldo;
            }
            t.pesan = "Transaksi " + t.namaproduk + " ke " + t.tujuan + " GAGAL. Saldo telah dikembalikan";
        }
        if (u != null) inbox(u, t.pesan, t.idtransaksi);
    }

    private JsonObject inquiry(Reseller u, String kode, String tujuan, int tipe, String menuid) {
        Inquiry q = lookupInquiry(u, kode, tujuan, tipe);
        if (q.total > 0) inquiries.put(inqKey(u, kode, tujuan), q);
        saveNumber(u, menuid, tujuan);
        JsonObject data = obj("idtrx", "");
        data.addProperty("pesan", q.pesan);
        data.addProperty("status", 1);
        data.addProperty("saldo", u.saldo);
        JsonObject inner = new JsonObject();
        inner.add("produk", Store.GSON.toJsonTree(q.produk));
        inner.add("operator", Store.GSON.toJsonTree(q.operator));
        data.add("data", inner);
        return ok(q.pesan, data);
    }

    /** Bill, PLN meter (tipeproduk 3) or Omni payment code (tipeproduk 24) behind an inquiry. */
    private Inquiry lookupInquiry(Reseller u, String kode, String tujuan, int tipe) {
        Inquiry q = new Inquiry();
        Product bp = st.product(kode);
        q.operator = st.operator(kode);
        if (q.operator == null && bp != null) q.operator = st.operator(bp.idoperator);
        if (q.operator == null) q.operator = fallbackOperator(kode);
        q.produk = new Product();
        q.produk.kodeproduk = kode;
        q.produk.idoperator = q.operator.idoperator;
        if (tipe == 3 || (bp == null && st.operator(kode) != null)) {
            Meter m = null;
            for (Meter x : st.pln) if (x.nomor.equals(tujuan)) m = x;
            if (m == null) throw fail(404, "Nomor meter/ID pelanggan " + tujuan + " tidak ditemukan");
            q.nama = q.produk.nama = "Cek ID " + q.operator.namaoperator;
            q.pesan = "ID PEL: " + m.nomor + "\nNAMA: " + m.nama + "\nTARIF/DAYA: " + m.tarif;
            return q;
        }
        long m = markupChain(u);
        if (tipe == 24) {
            JsonObject c = omniCodes.get(tujuan);
            if (c == null || !str(c, "user").equals(u.idreseller)) throw fail(404, "Kode pembayaran " + tujuan + " tidak ditemukan");
            JsonObject pk = omniPackage(str(c, "paketid"));
            q.total = Long.parseLong(str(pk, "harga")) + m;
            q.nama = str(pk, "nama");
            q.omniCode = tujuan;
            q.pesan = "PAKET: " + q.nama + "\nNOMOR: " + str(c, "tujuan") + "\nMASA AKTIF: " + str(pk, "durasi")
                    + "\nHARGA: Rp " + rp(q.total);
            q.struk.add(col("Nomor", str(c, "tujuan"), 0));
            q.struk.add(col("Paket", q.nama, 0));
        } else {
            Bill b = null;
            for (Bill x : st.tagihan) if (x.kodeproduk.equalsIgnoreCase(kode) && x.tujuan.equals(tujuan)) b = x;
            if (b == null) throw fail(404, "Tagihan " + kode + " untuk " + tujuan + " tidak ditemukan");
            if (b.lunas) throw fail(409, "Tagihan " + tujuan + " periode " + b.periode + " sudah lunas");
            q.total = b.tagihan + b.admin + m;
            q.nama = (bp != null ? bp.nama : "Tagihan " + kode);
            q.billKey = billKey(b);
            q.pesan = "PRODUK: " + q.nama + "\nID PEL: " + b.tujuan + "\nNAMA: " + b.nama + "\nPERIODE: " + b.periode
                    + "\nTAGIHAN: Rp " + rp(b.tagihan) + "\nADMIN: Rp " + rp(b.admin + m) + "\nTOTAL: Rp " + rp(q.total);
            q.struk.add(col("ID Pelanggan", b.tujuan, 0));
            q.struk.add(col("Nama", b.nama, 0));
            q.struk.add(col("Periode", b.periode, 0));
            q.struk.add(col("Tagihan", String.valueOf(b.tagihan), 3));
            q.struk.add(col("Admin", String.valueOf(b.admin + m), 3));
        }
        q.produk.nama = q.nama;
        q.produk.deskripsi = q.pesan;
        q.produk.harga = q.produk.hargapromo = (int) q.total;
        q.produk.jenisproduk = 3;
        return q;
    }

    private void settleInquiry(Inquiry q) {
        if (q == null) return;
        inquiries.values().remove(q);
        if (!q.omniCode.isEmpty()) omniCodes.remove(q.omniCode);
    }

    private Operator fallbackOperator(String kode) {
        Operator o = new Operator();
        o.idoperator = kode;
        o.namaoperator = kode;
        o.alias = kode;
        return o;
    }

    private JsonObject trxReply(Trx t, Reseller u, Product p, Operator op) {
        JsonObject data = obj("idtrx", t.idtransaksi);
        data.addProperty("pesan", t.pesan);
        data.addProperty("status", Integer.parseInt(t.status));
        data.addProperty("saldo", u.saldo);
        JsonObject inner = new JsonObject();
        JsonObject pj = p.jenisproduk == 3 ? Store.GSON.toJsonTree(p).getAsJsonObject() : productJson(p, u);
        inner.add("produk", pj);
        inner.add("operator", Store.GSON.toJsonTree(op != null ? op : fallbackOperator(p.idoperator)));
        data.add("data", inner);
        return data;
    }

    private Trx recentSame(Reseller u, String kode, String tujuan) {
        long since = System.currentTimeMillis() - st.settingLong("double_window_seconds", 300) * 1000;
        Trx found = null;
        for (Trx t : st.transaksi)
            if (t.user.equals(u.idreseller) && t.kodeproduk.equalsIgnoreCase(kode) && t.tujuan.equals(tujuan)
                    && t.ts >= since && !t.status.equals("2") && !t.status.equals("3")) found = t;
        return found;
    }

    private int voucherCount(String tujuan, int tipe) {
        List<String> parts = new ArrayList<>();
        for (String s : tujuan.split(Pattern.quote(SEP))) if (!s.trim().isEmpty()) parts.add(s.trim());
        if (tipe == 9) return Math.max(parts.size(), 1);
        try {
            if (parts.size() != 2) throw new NumberFormatException();
            BigInteger n = new BigInteger(parts.get(1)).subtract(new BigInteger(parts.get(0))).add(BigInteger.ONE);
            if (n.signum() <= 0 || n.compareTo(BigInteger.valueOf(1000)) > 0) throw fail(400, "Rentang voucher harus 1 sampai 1000 nomor");
            return n.intValue();
        } catch (NumberFormatException e) {
            throw fail(400, "Format rentang voucher harus awal" + SEP + "akhir");
        }
    }

    private JsonObject getStruk(Req r) {
        Reseller u = need(r);
        String id = str(r.data, "idclient");
        if (id.isEmpty()) id = str(r.data, "idtransaksi");
        Trx t = ownTrx(r, id);
        if (!t.status.equals("1")) throw fail(409, "Struk hanya tersedia untuk transaksi sukses");
        Product p = st.product(t.kodeproduk);
        JsonArray cols = new JsonArray();
        cols.add(col("Tanggal", t.tanggal + " " + t.jam, 0));
        cols.add(col("ID Transaksi", t.idtransaksi, 0));
        cols.add(col("Produk", t.namaproduk, 0));
        cols.add(col("Tujuan", t.tujuan, 0));
        for (JsonObject c : t.struk) cols.add(c);
        cols.add(p != null && p.token ? col("TOKEN", t.sn, 2) : col("SN", t.sn, 0));
        cols.add(col("Total", String.valueOf(t.harga), 1));
        cols.add(col("Admin", "0", 4));
        JsonObject s = obj("id", t.idtransaksi);
        s.addProperty("title", st.setting("struk_title", "STRUK PEMBELIAN"));
        s.addProperty("footer", st.setting("struk_footer", "Terima kasih"));
        s.addProperty("idtransaksi", t.idtransaksi);
        s.addProperty("jenisstruk", (int) st.settingLong("jenisstruk", 0));
        s.add("data", cols);
        return ok("", s);
    }

    // ================================================================ transfers

    private JsonObject transferSaldo(Req r) {
        Reseller u = need(r);
        active(u);
        auth(u, str(r.data, "transfer_auth"));
        Reseller dn = downline(u, str(r.data, "downline"));
        long n;
        try { n = Long.parseLong(str(r.data, "nominal").replaceAll("[^0-9]", "")); } catch (Exception e) { n = 0; }
        if (n < st.settingLong("min_transfer", 1000)) throw fail(400, "Nominal transfer minimal Rp " + rp(st.settingLong("min_transfer", 1000)));
        if (!"1".equals(str(r.data, "force_transfer"))) {
            long since = System.currentTimeMillis() - st.settingLong("double_window_seconds", 300) * 1000;
            for (Transfer x : st.transfer) {
                if (x.user.equals(u.idreseller) && x.iddownline.equals(dn.idreseller) && x.jumlah == n && x.ts >= since) {
                    String msg = "Transfer Rp " + rp(n) + " ke " + dn.namareseller + " sudah dilakukan pukul " + x.jam + ". Kirim ulang?";
                    JsonObject data = obj("status", 19);
                    data.addProperty("pesan", msg);
                    data.addProperty("saldo", u.saldo);
                    return envelope(true, 19, msg, data);
                }
            }
        }
        if (u.saldo < n) throw fail(402, "Saldo tidak mencukupi. Saldo Rp " + rp(u.saldo));
        mutate(u, -n, "Transfer saldo ke " + dn.namareseller + " (" + dn.idreseller + ")");
        mutate(dn, n, "Transfer saldo dari " + u.namareseller + " (" + u.idreseller + ")");
        Transfer x = Store.stamp(new Transfer(), System.currentTimeMillis());
        x.id = st.nextId(); x.user = u.idreseller; x.iddownline = dn.idreseller; x.nama = dn.namareseller; x.jumlah = n;
        st.transfer.add(x);
        String msg = "Transfer saldo Rp " + rp(n) + " ke " + dn.namareseller + " berhasil";
        inbox(u, msg + ". Sisa saldo Rp " + rp(u.saldo), "");
        inbox(dn, "Anda menerima saldo Rp " + rp(n) + " dari " + u.namareseller, "");
        JsonObject data = obj("status", 1);
        data.addProperty("id", x.id);
        data.addProperty("pesan", msg);
        data.addProperty("saldo", u.saldo);
        data.addProperty("nama", dn.namareseller);
        data.addProperty("iddownline", dn.idreseller);
        data.addProperty("nominal", n);
        data.addProperty("tanggal", x.tanggal);
        data.addProperty("jam", x.jam);
        return ok(msg, data);
    }

    // ================================================================ histories

    private JsonObject getHistoryTransaksi(Req r) {
        List<Trx> all = inRange(r, st.transaksi);
        long total = 0;
        for (Trx t : all) if (t.status.equals("1")) total += t.harga;
        JsonObject data = obj("total", total);
        data.add("history", toArray(pageOf(r, all)));
        return ok("", data);
    }

    private <T extends Dated> JsonObject history(Req r, List<T> list, java.util.function.ToLongFunction<T> amount) {
        List<T> all = inRange(r, list);
        long total = 0;
        for (T t : all) total += amount.applyAsLong(t);
        JsonObject data = obj("total", total);
        data.add("history", toArray(pageOf(r, all)));
        return ok("", data);
    }

    private JsonObject getHistoryPayment(Req r) {
        JsonArray arr = new JsonArray();
        for (Payment p : pageOf(r, inRange(r, st.payment))) {
            JsonObject o = obj("id", p.id);
            o.addProperty("namaproduk", p.namaproduk);
            o.addProperty("total", p.total);
            o.addProperty("jenis", p.jenis);
            o.addProperty("status", p.status);
            o.addProperty("pesan", p.pesan);
            o.addProperty("expire", p.expire);
            o.addProperty("tanggal", p.tanggal);
            o.addProperty("jam", p.jam);
            arr.add(o);
        }
        return ok("", obj("history", arr));
    }

    private JsonObject getHistoryRekap(Req r) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (Trx t : inRange(r, st.transaksi)) {
            if (!t.status.equals("1")) continue;
            JsonObject g = groups.computeIfAbsent(t.kodeproduk.toUpperCase(Locale.ROOT), k -> {
                JsonObject o = obj("kodeproduk", t.kodeproduk);
                Product p = st.product(t.kodeproduk);
                o.addProperty("nama", p != null ? p.nama : t.namaproduk);
                o.addProperty("total_transaksi", 0);
                o.addProperty("total_harga", 0);
                return o;
            });
            g.addProperty("total_transaksi", g.get("total_transaksi").getAsLong() + 1);
            g.addProperty("total_harga", g.get("total_harga").getAsLong() + t.harga);
        }
        JsonArray arr = new JsonArray();
        if (intOf(r.data, "page", 1) <= 1) for (JsonObject g : groups.values()) arr.add(g);
        return ok("", obj("rekap", arr));
    }

    /** The user's records with ts inside [startdate, enddate] (dd/MM/yyyy or d/M/yyyy), newest first. */
    private <T extends Dated> List<T> inRange(Req r, List<T> list) {
        Reseller u = need(r);
        LocalDate today = LocalDate.now();
        LocalDate a = date(str(r.data, "startdate"), today), b = date(str(r.data, "enddate"), today);
        if (a.isAfter(b)) { LocalDate x = a; a = b; b = x; }
        long from = a.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long to = b.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        List<T> out = new ArrayList<>();
        for (T t : list) if (t.user.equals(u.idreseller) && t.ts >= from && t.ts < to) out.add(t);
        out.sort(Comparator.comparingLong((T t) -> t.ts).reversed());
        return out;
    }

    private <T extends Dated> List<T> page(Req r, List<T> list) {
        return pageOf(r, inRange(r, list));
    }

    private <T> List<T> pageOf(Req r, List<T> sorted) {
        int page = Math.max(1, intOf(r.data, "page", 1));
        int from = Math.min(sorted.size(), (page - 1) * PAGE), to = Math.min(sorted.size(), page * PAGE);
        return sorted.subList(from, to);
    }

    private static LocalDate date(String s, LocalDate dflt) {
        try {
            String[] p = s.trim().split("[/-]");
            return LocalDate.of(Integer.parseInt(p[2]), Integer.parseInt(p[1]), Integer.parseInt(p[0]));
        } catch (Exception e) {
            return dflt;
        }
    }

    // ================================================================ deposits and payments

    private JsonObject getTikets(Req r) {
        Reseller u = need(r);
        List<Tiket> mine = new ArrayList<>();
        for (Tiket t : st.tiket) if (t.user.equals(u.idreseller)) mine.add(t);
        mine.sort(Comparator.comparingLong((Tiket t) -> t.ts).reversed());
        return ok("", toArray(mine));
    }

    private JsonObject getTiket(Req r) {
        Reseller u = need(r);
        Tiket t = null;
        for (Tiket x : st.tiket) if (x.idtiketdeposit.equals(str(r.data, "id")) && x.user.equals(u.idreseller)) t = x;
        if (t == null) throw fail(404, "Tiket deposit tidak ditemukan");
        if (!t.status.equals("0")) throw fail(409, "Tiket deposit sudah " + (t.status.equals("1") ? "diproses" : "dibatalkan"));
        return ok(transferInstructions(t.nominal), obj("jumlah", t.nominal));
    }

    private JsonObject tiketDeposit(Req r) {
        Reseller u = need(r);
        active(u);
        long n;
        try { n = Long.parseLong(str(r.data, "nominal").replaceAll("[^0-9]", "")); } catch (Exception e) { n = 0; }
        long min = st.settingLong("min_deposit", 10000), max = st.settingLong("max_deposit", 10_000_000);
        if (n < min || n > max) throw fail(400, "Nominal deposit Rp " + rp(min) + " sampai Rp " + rp(max));
        String metode = str(r.data, "metode");
        if (isSaldo(metode)) {
            Set<Long> pending = new HashSet<>();
            for (Tiket x : st.tiket) if (x.status.equals("0")) pending.add(Store.num(x.nominal));
            long jumlah;
            do { jumlah = n + 1 + (long) (Math.random() * 999); } while (pending.contains(jumlah));
            Tiket t = Store.stamp(new Tiket(), System.currentTimeMillis());
            t.idtiketdeposit = st.nextId(); t.user = u.idreseller; t.nominal = String.valueOf(jumlah);
            t.waktu = t.tanggal + " " + t.jam; t.bank = "Transfer Bank"; t.status = "0";
            st.tiket.add(t);
            JsonObject data = obj("jumlah", t.nominal);
            data.addProperty("idtiketdeposit", t.idtiketdeposit);
            return ok(transferInstructions(t.nominal), data);
        }
        Payment p = newPayment(u, method(metode), n, "0", "Topup Saldo", u.hp, "");
        return ok("Silakan selesaikan pembayaran", obj("transaksi", paymentJson(p)));
    }

    private String transferInstructions(String jumlah) {
        return "Silakan transfer tepat Rp " + rp(Store.num(jumlah)) + " (termasuk kode unik) ke salah satu rekening berikut. "
                + "Saldo masuk otomatis setelah dana diterima.";
    }

    private JsonObject getPaymentDetail(Req r) {
        Reseller u = need(r);
        Payment p = null;
        for (Payment x : st.payment) if (String.valueOf(x.id).equals(str(r.data, "paymentid")) && x.user.equals(u.idreseller)) p = x;
        if (p == null) throw fail(404, "Pembayaran tidak ditemukan");
        JsonObject o = obj("id", p.id);
        o.addProperty("namaproduk", p.namaproduk);
        o.addProperty("deskripsi", p.deskripsi);
        o.addProperty("tujuan", p.tujuan);
        o.addProperty("amount", p.amount);
        o.addProperty("admin", p.admin);
        o.addProperty("total", p.total);
        o.add("method", methodOrEmpty(p.methodId));
        o.addProperty("jenis", p.jenis);
        o.addProperty("status", p.status);
        o.addProperty("pesan", p.pesan);
        o.addProperty("expire", p.expire);
        o.addProperty("tanggal", p.tanggal);
        o.addProperty("jam", p.jam);
        o.addProperty("idtransaksi", p.idtransaksi);
        o.add("detail", p.detail);
        return ok("", obj("detail", o));
    }

    private Payment newPayment(Reseller u, JsonObject method, long amount, String jenis, String nama, String tujuan, String idtrx) {
        Payment p = Store.stamp(new Payment(), System.currentTimeMillis());
        p.id = Integer.parseInt(st.nextId());
        p.user = u.idreseller; p.methodId = str(method, "id"); p.jenis = jenis; p.namaproduk = nama; p.tujuan = tujuan;
        p.deskripsi = nama + " ke " + tujuan; p.idtransaksi = idtrx;
        p.amount = amount; p.admin = admin(method, amount); p.total = amount + p.admin;
        p.expire = java.time.LocalDateTime.now().plusHours(st.settingLong("payment_valid_hours", 24)).format(Store.STAMP);
        p.pesan = "Selesaikan pembayaran Rp " + rp(p.total) + " melalui " + str(method, "nama") + " sebelum " + p.expire;
        String va = "8808" + u.hp.replaceAll("\\D", "");
        switch (p.methodId) {
            case "4": p.detail = obj("bill_key", Crypto.randomDigits(12)); p.detail.addProperty("biller_code", "70012"); break;
            case "5": p.detail = obj("va", va); break;
            case "6": p.detail = obj("qr_code", base + "img/qris/" + p.id + ".png"); break;
            default: p.detail = obj("va", va); p.detail.addProperty("bank", str(method, "nama")); break;
        }
        st.payment.add(p);
        return p;
    }

    private JsonObject paymentJson(Payment p) {
        JsonObject o = obj("id", p.id);
        o.addProperty("amount", p.total);
        o.add("method", methodOrEmpty(p.methodId));
        o.addProperty("jenis", Integer.parseInt(p.jenis));
        o.addProperty("status", p.status);
        o.addProperty("pesan", p.pesan);
        o.addProperty("fraud_status", p.fraud_status);
        o.addProperty("expire", p.expire);
        return o;
    }

    /** The client's own rule (PaymentItemModel.newAdminItem): [0, fixed] and [1, percent] rows, float maths. */
    static long admin(JsonObject method, long amount) {
        int total = 0;
        if (method.has("admins"))
            for (JsonElement row : method.getAsJsonArray("admins")) {
                float type = row.getAsJsonArray().get(0).getAsFloat(), value = row.getAsJsonArray().get(1).getAsFloat();
                if (type == 0) total += value;
                else if (type == 1) total += (int) amount * value / 100f;
            }
        return total;
    }

    private JsonObject method(String id) {
        for (JsonElement c : st.paymentMethods)
            for (JsonElement m : c.getAsJsonObject().getAsJsonArray("methods"))
                if (str(m.getAsJsonObject(), "id").equals(id)) return m.getAsJsonObject();
        throw fail(400, "Metode pembayaran " + id + " tidak tersedia");
    }

    private JsonObject methodOrEmpty(String id) {
        try { return method(id).deepCopy(); } catch (Fail f) { JsonObject o = obj("id", id); o.add("admins", new JsonArray()); return o; }
    }

    /** A QRIS payment's string (EMV merchant-presented form: merchant, amount, bill id, CRC), or null. */
    synchronized String qris(String paymentId) {
        for (Payment p : st.payment) {
            if (!String.valueOf(p.id).equals(paymentId) || !"6".equals(p.methodId)) continue;
            String text = tlv("00", "01") + tlv("01", "12") + tlv("26", tlv("00", "ID.CO.QRIS.WWW") + tlv("01", "9360" + p.user))
                    + tlv("52", "4814") + tlv("53", "360") + tlv("54", String.valueOf(p.total)) + tlv("58", "ID")
                    + tlv("59", "PULSA RESELLER") + tlv("60", "JAKARTA") + tlv("62", tlv("01", String.valueOf(p.id))) + "6304";
            int crc = 0xFFFF;
            for (byte b : text.getBytes(StandardCharsets.US_ASCII)) {
                crc ^= (b & 0xFF) << 8;
                for (int i = 0; i < 8; i++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            return text + String.format("%04X", crc & 0xFFFF);
        }
        return null;
    }

    private static String tlv(String id, String value) {
        return id + String.format("%02d", value.length()) + value;
    }

    /** Marks a gateway payment paid (credits a top-up or completes its transaction) or failed. */
    boolean settlePayment(int id, boolean paid) {
        for (Payment p : st.payment) {
            if (p.id != id || !p.status.equals("pending")) continue;
            Reseller u = st.reseller(p.user);
            p.status = paid ? "sukses" : "gagal";
            Trx t = null;
            for (Trx x : st.transaksi) if (x.idtransaksi.equals(p.idtransaksi)) t = x;
            if (p.jenis.equals("0")) {
                if (paid && u != null) {
                    mutate(u, p.amount, "Topup saldo via " + str(methodOrEmpty(p.methodId), "nama") + " #" + p.id);
                    inbox(u, "Topup saldo Rp " + rp(p.amount) + " berhasil. Saldo Rp " + rp(u.saldo), "");
                }
            } else if (t != null) {
                if (paid) {
                    Product prod = st.product(t.kodeproduk);
                    if (prod != null && prod.gagal) finish(t, false, ""); else finish(t, true, "");
                } else {
                    t.status = "2";
                    t.pesan = "Pembayaran " + t.namaproduk + " ke " + t.tujuan + " gagal/kedaluwarsa";
                    if (u != null) inbox(u, t.pesan, t.idtransaksi);
                }
            }
            return true;
        }
        return false;
    }

    /** Approves (status 1, saldo credited) or cancels (status 2) a manual deposit ticket. */
    boolean settleTiket(String id, boolean approve) {
        for (Tiket t : st.tiket) {
            if (!t.idtiketdeposit.equals(id) || !t.status.equals("0")) continue;
            t.status = approve ? "1" : "2";
            Reseller u = st.reseller(t.user);
            if (approve && u != null) {
                mutate(u, Store.num(t.nominal), "Deposit tiket #" + t.idtiketdeposit);
                inbox(u, "Deposit Rp " + rp(Store.num(t.nominal)) + " berhasil. Saldo Rp " + rp(u.saldo), "");
            }
            return true;
        }
        return false;
    }

    /** Ends a status-5/9/0 transaction by hand (status 1 with the given SN, or 2 with a refund). */
    boolean settleTransaction(String id, boolean success, String sn) {
        for (Trx t : st.transaksi) {
            if (!t.idtransaksi.equals(id) || t.status.equals("1") || t.status.equals("2")) continue;
            if (!t.paymentId.isEmpty()) return settlePayment(Integer.parseInt(t.paymentId), success);
            finish(t, success, sn == null ? "" : sn);
            return true;
        }
        return false;
    }

    // ================================================================ rewards and komisi

    private JsonObject tukarHadiah(Req r) {
        Reseller u = need(r);
        Reward w = null;
        for (Reward x : st.rewards) if (x.idhadiahpoin.equals(str(r.data, "hadiah"))) w = x;
        if (w == null) throw fail(404, "Hadiah tidak ditemukan");
        long cost = Store.num(w.jumlahpoin);
        if (u.poin < cost) throw fail(402, "Poin tidak mencukupi. Poin Anda " + u.poin + ", dibutuhkan " + cost);
        u.poin -= cost;
        Redeem d = Store.stamp(new Redeem(), System.currentTimeMillis());
        d.user = u.idreseller; d.hadiah = w.hadiah; d.imgurl = w.imgurl; d.jumlahpoint = String.valueOf(cost);
        d.status = "0"; d.statustext = "diproses";
        st.redeem.add(d);
        inbox(u, "Penukaran " + cost + " poin dengan " + w.hadiah + " sedang diproses", "");
        return ok("Penukaran " + w.hadiah + " berhasil, hadiah sedang diproses", new JsonObject());
    }

    private JsonObject redeemKomisi(Req r) {
        Reseller u = need(r);
        if (u.komisi <= 0) throw fail(409, "Tidak ada komisi yang dapat ditukar");
        long k = u.komisi;
        u.komisi = 0;
        for (KomisiMut m : st.komisi) if (m.user.equals(u.idreseller)) m.sudahdiambil = true;
        mutate(u, k, "Penukaran komisi menjadi saldo");
        return ok("Komisi Rp " + rp(k) + " berhasil ditukar menjadi saldo", new JsonObject());
    }

    // ================================================================ downlines

    private JsonObject getDownline(Req r) {
        Reseller u = need(r);
        JsonArray out = new JsonArray();
        for (Reseller x : st.resellers) if (x.upline.equals(u.idreseller) && !x.deleted) out.add(userJson(x));
        return ok("", out);
    }

    private JsonObject registerDownline(Req r) {
        Reseller u = need(r);
        JsonObject d = r.data;
        String nomor = normalise(str(d, "nomor")), nama = str(d, "nama").trim(), alamat = str(d, "alamat").trim();
        if (!nomor.matches("0\\d{9,13}")) throw fail(400, "Nomor HP tidak valid");
        if (nama.length() < 4 || alamat.length() < 4) throw fail(400, "Nama dan alamat minimal 4 karakter");
        if (st.resellerByHp(nomor) != null) throw fail(409, "Nomor " + nomor + " sudah terdaftar");
        Reseller x = new Reseller();
        x.idreseller = st.nextId();
        x.hp = nomor; x.namareseller = nama; x.alamat = alamat; x.upline = u.idreseller;
        x.markup = markup(str(d, "markup"));
        x.provinsi = str(d, "provinsi"); x.kota = str(d, "kota"); x.distrik = str(d, "distrik");
        x.registered = false; // completes with register (PIN) after its first OTP login
        st.resellers.add(x);
        return ok("Downline " + nama + " berhasil didaftarkan. Silakan login dengan nomor " + nomor, new JsonObject());
    }

    private JsonObject updateDownline(Req r) {
        Reseller dn = downline(need(r), str(r.data, "downline"));
        dn.markup = markup(str(r.data, "markup"));
        return ok("Markup " + dn.namareseller + " diubah menjadi Rp " + rp(dn.markup), new JsonObject());
    }

    private JsonObject updateDownlineStatus(Req r) {
        Reseller dn = downline(need(r), str(r.data, "downline"));
        String s = str(r.data, "status");
        if (!s.equals("0") && !s.equals("1")) throw fail(400, "Status harus 0 atau 1");
        dn.aktif = Integer.parseInt(s);
        return ok(dn.namareseller + (dn.aktif == 1 ? " diaktifkan" : " dinonaktifkan"), new JsonObject());
    }

    private int markup(String s) {
        int m;
        try { m = Integer.parseInt(s.replaceAll("[^0-9-]", "")); } catch (Exception e) { throw fail(400, "Markup tidak valid"); }
        if (m < 0 || m > st.settingLong("max_markup", 10000)) throw fail(400, "Markup 0 sampai Rp " + rp(st.settingLong("max_markup", 10000)));
        return m;
    }

    private Reseller downline(Reseller u, String id) {
        Reseller dn = st.reseller(id);
        if (dn == null || !dn.upline.equals(u.idreseller)) throw fail(404, "Downline " + id + " tidak ditemukan");
        return dn;
    }

    // ================================================================ kolektif lists and saved numbers

    private JsonArray kolektifLists(Reseller u, String menuid) {
        JsonArray out = new JsonArray();
        for (Kolektif k : st.kolektif) {
            if (!k.user.equals(u.idreseller) || !k.menuid.equals(menuid)) continue;
            JsonObject o = obj("id", k.id);
            o.addProperty("nama", k.nama);
            o.addProperty("count", k.nomor.size());
            out.add(o);
        }
        return out;
    }

    private Kolektif kolektif(Reseller u, String id) {
        for (Kolektif k : st.kolektif) if (k.id.equals(id) && k.user.equals(u.idreseller)) return k;
        throw fail(404, "List tidak ditemukan");
    }

    private JsonObject addKolektifList(Req r) {
        Reseller u = need(r);
        String nama = str(r.data, "nama").trim();
        if (nama.isEmpty()) throw fail(400, "Nama list kosong");
        Kolektif k = new Kolektif();
        k.id = st.nextId(); k.nama = nama; k.user = u.idreseller; k.menuid = str(r.data, "menuid");
        st.kolektif.add(k);
        return ok("List " + nama + " ditambahkan", obj("list", kolektifLists(u, k.menuid)));
    }

    private JsonObject updateKolektifList(Req r) {
        Reseller u = need(r);
        Kolektif k = kolektif(u, str(r.data, "list_id"));
        String nama = str(r.data, "nama").trim();
        if (nama.isEmpty()) throw fail(400, "Nama list kosong");
        k.nama = nama;
        return ok("List diubah", obj("list", kolektifLists(u, str(r.data, "menuid"))));
    }

    private JsonObject deleteKolektifList(Req r) {
        Reseller u = need(r);
        Kolektif k = kolektif(u, str(r.data, "list_id"));
        st.kolektif.remove(k);
        return ok("List dihapus", obj("list", kolektifLists(u, k.menuid)));
    }

    private JsonObject addKolektifListNomor(Req r) {
        Reseller u = need(r);
        Kolektif k = kolektif(u, str(r.data, "id_list"));
        String nomor = str(r.data, "nomor").trim();
        if (nomor.isEmpty()) throw fail(400, "Nomor kosong");
        for (Nomor n : k.nomor) if (n.nomor.equals(nomor)) throw fail(409, "Nomor " + nomor + " sudah ada di list");
        Nomor n = new Nomor();
        n.id = st.nextId(); n.nomor = nomor;
        k.nomor.add(n);
        return ok("Nomor ditambahkan", obj("nomor", Store.GSON.toJsonTree(k.nomor)));
    }

    private JsonObject updateKolektifListNomor(Req r) {
        Reseller u = need(r);
        Kolektif k = kolektif(u, str(r.data, "list_id"));
        String nomor = str(r.data, "nomor").trim();
        if (nomor.isEmpty()) throw fail(400, "Nomor kosong");
        for (Nomor n : k.nomor) {
            if (n.id.equals(str(r.data, "nomor_id"))) {
                n.nomor = nomor;
                return ok("Nomor diubah", obj("nomor", Store.GSON.toJsonTree(k.nomor)));
            }
        }
        throw fail(404, "Nomor tidak ditemukan di list");
    }

    private JsonObject deleteKolektifListNomor(Req r) {
        Reseller u = need(r);
        String id = str(r.data, "id_nomor");
        for (Kolektif k : st.kolektif) {
            if (!k.user.equals(u.idreseller)) continue;
            if (k.nomor.removeIf(n -> n.id.equals(id))) return ok("Nomor dihapus", obj("nomor", Store.GSON.toJsonTree(k.nomor)));
        }
        throw fail(404, "Nomor tidak ditemukan");
    }

    private JsonArray savedNumbers(Reseller u, String menuid) {
        JsonArray out = new JsonArray();
        for (SavedNumber n : st.nomorTujuan) if (n.user.equals(u.idreseller) && n.menuid.equals(menuid)) out.add(Store.GSON.toJsonTree(n));
        return out;
    }

    private void saveNumber(Reseller u, String menuid, String tujuan) {
        if (tujuan.contains(SEP) || tujuan.length() > 40) return;
        for (SavedNumber n : st.nomorTujuan) if (n.user.equals(u.idreseller) && n.menuid.equals(menuid) && n.nomor.equals(tujuan)) return;
        SavedNumber n = new SavedNumber();
        n.id = st.nextId(); n.nama = tujuan; n.nomor = tujuan; n.user = u.idreseller; n.menuid = menuid;
        st.nomorTujuan.add(n);
    }

    private JsonObject updateResellerNomorTujuan(Req r) {
        Reseller u = need(r);
        String nama = str(r.data, "nama").trim();
        if (nama.isEmpty()) throw fail(400, "Nama kosong");
        for (SavedNumber n : st.nomorTujuan) {
            if (n.id.equals(str(r.data, "tujuanid")) && n.user.equals(u.idreseller)) {
                n.nama = nama;
                return ok("Nama nomor diubah", obj("nomor", savedNumbers(u, str(r.data, "menuid"))));
            }
        }
        throw fail(404, "Nomor tidak ditemukan");
    }

    private JsonObject deleteResellerNomorTujuan(Req r) {
        Reseller u = need(r);
        String id = str(r.data, "tujuanid");
        if (!st.nomorTujuan.removeIf(n -> n.id.equals(id) && n.user.equals(u.idreseller))) throw fail(404, "Nomor tidak ditemukan");
        return ok("Nomor dihapus", new JsonObject());
    }

    // ================================================================ shared helpers

    /** The logged-in, registered, not deleted reseller of the request. */
    private Reseller need(Req r) {
        if (r.user == null || !r.user.registered) throw fail(401, "Sesi berakhir, silakan login kembali");
        return r.user;
    }

    private void active(Reseller u) {
        if (u.aktif != 1) throw fail(403, "Akun Anda tidak aktif, hubungi upline Anda");
    }

    /** Checks an RSA-OAEP secret: the PIN or one of the reseller's biometric tokens. */
    private void auth(Reseller u, String hex) {
        String s = secret(hex);
        if ((!u.pin.isEmpty() && s.equals(u.pin)) || u.biometric.contains(s)) return;
        throw fail(403, "PIN yang Anda masukkan salah");
    }

    private String secret(String hex) {
        if (hex == null || hex.trim().isEmpty()) throw fail(403, "PIN wajib diisi");
        try {
            return crypto.rsaDecrypt(hex);
        } catch (Exception e) {
            throw fail(403, "PIN tidak dapat dibaca, silakan login kembali");
        }
    }

    private void mutate(Reseller u, long amount, String keterangan) {
        u.saldo += amount;
        SaldoMut m = Store.stamp(new SaldoMut(), System.currentTimeMillis());
        m.idinbox = st.nextId(); m.user = u.idreseller; m.keterangan = keterangan; m.jumlah = amount; m.sisasaldo = u.saldo;
        st.mutasi.add(m);
    }

    private void inbox(Reseller u, String isi, String idtrx) {
        Inbox i = Store.stamp(new Inbox(), System.currentTimeMillis());
        i.id = st.nextId(); i.user = u.idreseller; i.isi = isi; i.idtransaksi = idtrx;
        st.inbox.add(i);
    }

    /** Each reseller up the chain earns the markup of the one below it. */
    private void creditKomisi(Reseller buyer, Trx t) {
        Reseller x = buyer;
        for (int depth = 0; depth < 20 && !x.upline.isEmpty(); depth++) {
            Reseller up = st.reseller(x.upline);
            if (up == null) break;
            if (x.markup > 0) {
                long amt = (long) x.markup * t.qty;
                up.komisi += amt;
                KomisiMut k = Store.stamp(new KomisiMut(), System.currentTimeMillis());
                k.id = st.nextId(); k.user = up.idreseller; k.mutasi = amt;
                k.keterangan = "Komisi " + t.namaproduk + " dari " + x.namareseller + " (" + x.idreseller + ")";
                st.komisi.add(k);
            }
            x = up;
        }
    }

    private long markupChain(Reseller u) {
        long m = 0;
        for (int depth = 0; u != null && depth < 20 && !u.upline.isEmpty(); depth++) {
            m += u.markup;
            u = st.reseller(u.upline);
        }
        return m;
    }

    private long unitPrice(Product p, Reseller u) {
        return (p.promo ? p.hargapromo : p.harga) + markupChain(u);
    }

    private JsonObject productJson(Product p, Reseller u) {
        Product c = p.copy();
        long m = markupChain(u);
        c.harga += m;
        c.hargapromo = c.promo ? c.hargapromo + (int) m : c.harga;
        return Store.GSON.toJsonTree(c).getAsJsonObject();
    }

    JsonObject userJson(Reseller u) {
        JsonObject o = obj("idreseller", u.idreseller);
        o.addProperty("alias", u.alias);
        o.addProperty("namareseller", u.namareseller);
        o.addProperty("email", u.email);
        o.addProperty("hp", u.hp);
        o.addProperty("saldo", u.saldo);
        o.addProperty("poin", u.poin);
        o.addProperty("komisi", u.komisi);
        int n = 0;
        for (Reseller x : st.resellers) if (x.upline.equals(u.idreseller) && !x.deleted) n++;
        o.addProperty("downline", n);
        o.addProperty("markup", u.markup);
        o.addProperty("hutang", u.hutang);
        o.addProperty("alamat", u.alamat);
        o.addProperty("aktif", u.aktif);
        o.addProperty("upline", u.upline);
        o.addProperty("provinsi", u.provinsi);
        o.addProperty("kota", u.kota);
        o.addProperty("distrik", u.distrik);
        return o;
    }

    private JsonObject trxJson(Trx t) {
        return Store.GSON.toJsonTree(t).getAsJsonObject();
    }

    private Trx ownTrx(Req r, String id) {
        Reseller u = need(r);
        for (Trx t : st.transaksi)
            if ((t.idtransaksi.equals(id) || t.idtrxclient.equals(id)) && t.user.equals(u.idreseller)) return t;
        throw fail(404, "Transaksi " + id + " tidak ditemukan");
    }

    private Reseller byReferral(String ref) {
        for (Reseller x : st.resellers)
            if (!x.deleted && (x.alias.equalsIgnoreCase(ref) || x.idreseller.equals(ref) || x.hp.equals(normalise(ref)))) return x;
        return null;
    }

    private String uniqueAlias(String nama) {
        String stem = nama.replaceAll("[^A-Za-z]", "").toUpperCase(Locale.ROOT);
        stem = stem.substring(0, Math.min(4, stem.length()));
        String a;
        do { a = stem + Crypto.randomDigits(4); } while (byReferral(a) != null);
        return a;
    }

    private String statusText(String s) {
        switch (s) {
            case "0": return "Belum Proses";
            case "1": return "Sukses";
            case "5": case "23": return "Proses";
            case "8": return "Pending";
            case "9": return "Menunggu";
            default: return "Gagal";
        }
    }

    private static String inqKey(Reseller u, String kode, String tujuan) {
        return u.idreseller + "|" + kode.toUpperCase(Locale.ROOT) + "|" + tujuan;
    }

    private static String billKey(Bill b) {
        return "bill:" + b.kodeproduk.toUpperCase(Locale.ROOT) + "|" + b.tujuan + "|" + b.periode;
    }

    private static boolean isSaldo(String metode) {
        return metode.isEmpty() || metode.equals("-1") || metode.equals("null");
    }

    static String normalise(String nomor) {
        String n = nomor.replaceAll("[^0-9+]", "");
        if (n.startsWith("+62")) n = "0" + n.substring(3);
        else if (n.startsWith("62")) n = "0" + n.substring(2);
        return n.replace("+", "");
    }

    private static String token20() {
        String d = Crypto.randomDigits(20);
        return d.replaceAll("(\\d{4})(?=\\d)", "$1-");
    }

    static String rp(long n) {
        return String.format(Locale.ROOT, "%,d", n).replace(',', '.');
    }

    private static JsonObject col(String nama, String value, int tipe) {
        JsonObject o = obj("nama", nama);
        o.addProperty("value", value);
        o.addProperty("tipe", tipe);
        return o;
    }

    private static Set<String> csv(String s) {
        Set<String> out = new HashSet<>();
        for (String x : s.split(",")) if (!x.trim().isEmpty()) out.add(x.trim().toLowerCase(Locale.ROOT));
        return out;
    }

    private static boolean anyKey(JsonObject src, Set<String> wanted) {
        for (String k : src.keySet()) if (wanted.contains(k.toLowerCase(Locale.ROOT))) return true;
        return false;
    }

    private static JsonArray sortedByOrder(JsonArray a) {
        List<JsonElement> l = new ArrayList<>();
        a.deepCopy().forEach(l::add);
        l.sort(Comparator.comparingInt(e -> e.getAsJsonObject().has("order") ? e.getAsJsonObject().get("order").getAsInt() : 0));
        JsonArray out = new JsonArray();
        l.forEach(out::add);
        return out;
    }

    private static JsonArray toArray(List<?> l) {
        return Store.GSON.toJsonTree(l).getAsJsonArray();
    }

    static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int intOf(JsonObject o, String k, int dflt) {
        try { return Integer.parseInt(str(o, k).trim()); } catch (Exception e) { return dflt; }
    }

    static JsonObject obj(String k, Object v) {
        JsonObject o = new JsonObject();
        if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else o.addProperty(k, v == null ? "" : v.toString());
        return o;
    }

    static JsonObject ok(String msg, JsonElement data) {
        return envelope(true, 200, msg, data);
    }

    static JsonObject envelope(boolean success, int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("code", code);
        o.addProperty("message", msg == null ? "" : msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    static Fail fail(int code, String msg) {
        return new Fail(code, msg, null);
    }

    private static JsonObject parseObject(String text) {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            throw fail(400, "Format permintaan tidak valid");
        }
    }

    private static String sha(String s) {
        try {
            return Crypto.hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return s;
        }
    }

    private static String firstLine(String s) {
        int i = s.indexOf('\n');
        return i < 0 ? s : s.substring(0, i);
    }
}
