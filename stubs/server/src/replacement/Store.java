// Replacement server for the app's backend: a stand-in written for tests and local runs.
// The in-memory store, seeded from stubs/server/store.json; nothing is written back to disk.
//
// Menu `type` numbers used in store.json. The first twelve are the type checks jobs.md section 1 found in
// the screens; every other screen of activity/transaksi gets 101.. in alphabetical order of its
// class name (the lead's menu router maps these numbers to screens):
//     1 TransaksiElektrikActivity (one operator)         2 TransaksiElektrikActivity (operator tabs)
//    41 NewTransaksiNominalActivity (product picker)    42 NewTransaksiNominalActivity (single product)
//    80 TransaksiVoucherActivity (one operator)         81 TransaksiVoucherActivity (operator list)
//    23 TransaksiDigiposActivity                        25 TransaksiDigiposActivity (menu produk)
//   443 TransaksiSidompulActivity (CUANKU, menu produk) 444 TransaksiSidompulActivity
//   553 TransaksiSimpleActivity (menu produk)          555 TransaksiSimpleActivity
//   101 NewTransaksiKolektif                           102 NewTransaksiPilihOperator
//   103 NewTransaksiPrefixFilter                       104 NewTransaksiPrefixInput
//   105 NewTransaksiSingleProduk                       106 TransaksiElektrikFilterOperatorActivity
//   107 TransaksiElektrikFilterProdukActivity          108 TransaksiElektrikInqueryActivity
//   109 TransaksiElektrikNominalActivity               110 TransaksiElektrikPilihOperatorActivity
//   111 TransaksiElektrikPilihProdukActivity           112 TransaksiOmniActivity
//   113 TransaksiPlnActivity                           114 TransaksiPpobActivity
//   115 TransaksiPpobCariProdukActivity                116 TransaksiPpobPilihOperatorActivity
// Menus with `weburl` (WebviewActivity) and with `sub` (SubMenuActivity) have type 0.
package replacement;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Everything the server knows. The JSON keys of store.json are the field names below; the classes
 * double as the reply shapes of protocol.md section 3 (fields marked {@link Internal} are read from
 * store.json but never sent to the app).
 *
 * <p>Menu type numbers: see the comment at the top of this file.
 */
final class Store {
    /** Read from store.json, never sent to the app. */
    @Retention(RetentionPolicy.RUNTIME)
    @interface Internal {}

    static final Gson GSON = new GsonBuilder()
            .addSerializationExclusionStrategy(new ExclusionStrategy() {
                @Override public boolean shouldSkipField(FieldAttributes f) { return f.getAnnotation(Internal.class) != null; }
                @Override public boolean shouldSkipClass(Class<?> c) { return false; }
            })
            .serializeNulls()
            .create();
    static final DateTimeFormatter TGL = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final DateTimeFormatter JAM = DateTimeFormatter.ofPattern("HH:mm:ss");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    // ---------------------------------------------------------------- records

    static class Reseller {
        String idreseller = "", hp = "", namareseller = "", email = "", alamat = "", alias = "";
        String pin = "", otp = "", token = "", upline = "", provinsi = "0", kota = "0", distrik = "0", firebasetoken = "";
        long saldo, poin, komisi;
        int hutang, markup, aktif = 1;
        boolean registered = true, deleted;
        List<String> biometric = new ArrayList<>();
    }

    static class Operator {
        String idoperator = "", namaoperator = "", alias = "", imgurl = "";
        List<String> prefix = new ArrayList<>();
    }

    static class Product implements Cloneable {
        String idoperator = "", kodeproduk = "", nama = "", deskripsi = "";
        int harga, poin, hargapromo, jenisproduk;
        boolean gangguan, kosong, promo;
        /** Price = typed nominal (from "nominal@number") + harga. */
        @Internal boolean nominal;
        /** The supplier fails this product: the transaction ends with status 2 and a refund. */
        @Internal boolean gagal;
        /** PLN-style token product: the SN is a 20-digit token, printed big on the receipt. */
        @Internal boolean token;

        Product copy() {
            try { return (Product) clone(); } catch (CloneNotSupportedException e) { throw new IllegalStateException(e); }
        }
    }

    /** Base of every dated record: ago_days/jam in store.json become ts, tanggal and jam. */
    static class Dated {
        String tanggal = "", jam = "";
        @Internal String user = "";
        @Internal long ts;
        @Internal int ago_days;
    }

    static class Trx extends Dated {
        String idtransaksi = "", kodeproduk = "", namaproduk = "", tujuan = "", reseller = "", status = "1", sn = "", sender = "";
        int harga, saldoawal, saldoakhir;
        String idtrxclient = "";
        @Internal String kodeproduk2 = "", menuid = "", metode = "-1", pesan = "", paymentId = "";
        @Internal int jenistrx = 1, tipeproduk, qty = 1;
        /** Receipt lines {nama, value, tipe}, made when the transaction is made. */
        @Internal List<JsonObject> struk = new ArrayList<>();
        @Internal String billKey = "";
    }

    static class SaldoMut extends Dated {
        String idinbox = "", keterangan = "";
        long jumlah, sisasaldo;
    }

    static class KomisiMut extends Dated {
        String id = "", keterangan = "";
        long mutasi;
        boolean sudahdiambil;
    }

    static class Transfer extends Dated {
        String id = "", iddownline = "", nama = "";
        long jumlah;
    }

    static class Inbox extends Dated {
        String id = "", isi = "", idtransaksi = "";
    }

    static class Redeem extends Dated {
        String status = "0", statustext = "diproses", hadiah = "", imgurl = "", jumlahpoint = "0";
    }

    static class Reward {
        String idhadiahpoin = "", nomor = "", jumlahpoin = "0", hadiah = "", imgurl = "", jenishadiah = "";
    }

    static class Tiket extends Dated {
        String idtiketdeposit = "", waktu = "", bank = "", status = "0", nominal = "0";
    }

    static class Payment extends Dated {
        int id;
        String namaproduk = "", deskripsi = "", tujuan = "", jenis = "0", status = "pending", pesan = "", expire = "";
        String idtransaksi = "", fraud_status = "accept", methodId = "1";
        long amount, admin, total;
        JsonObject detail = new JsonObject();
    }

    static class Kolektif {
        String id = "", nama = "";
        @Internal String user = "", menuid = "";
        @Internal List<Nomor> nomor = new ArrayList<>();
    }

    static class Nomor {
        String id = "", nomor = "";
    }

    static class SavedNumber {
        String id = "", nama = "", nomor = "";
        @Internal String user = "", menuid = "";
    }

    static class Bill {
        String kodeproduk = "", tujuan = "", nama = "", periode = "";
        long tagihan, admin;
        boolean lunas;
    }

    static class Meter {
        String nomor = "", nama = "", tarif = "";
    }

    // ---------------------------------------------------------------- data (store.json keys)

    JsonObject settings = new JsonObject();
    List<Reseller> resellers = new ArrayList<>();
    List<Operator> operators = new ArrayList<>();
    List<Product> produk = new ArrayList<>();
    JsonArray kategori = new JsonArray(), banners = new JsonArray(), provinsi = new JsonArray(),
            kota = new JsonArray(), distrik = new JsonArray(), rekening = new JsonArray(),
            paymentMethods = new JsonArray(), omni = new JsonArray();
    JsonObject digipos = new JsonObject(), digiposHvc = new JsonObject(), simple = new JsonObject(), sidompul = new JsonObject();
    List<Reward> rewards = new ArrayList<>();
    List<Bill> tagihan = new ArrayList<>();
    List<Meter> pln = new ArrayList<>();
    List<Trx> transaksi = new ArrayList<>();
    List<SaldoMut> mutasi = new ArrayList<>();
    List<KomisiMut> komisi = new ArrayList<>();
    List<Transfer> transfer = new ArrayList<>();
    List<Inbox> inbox = new ArrayList<>();
    List<Redeem> redeem = new ArrayList<>();
    List<Tiket> tiket = new ArrayList<>();
    List<Payment> payment = new ArrayList<>();
    List<Kolektif> kolektif = new ArrayList<>();
    List<SavedNumber> nomorTujuan = new ArrayList<>();

    private transient AtomicLong seq;

    // ---------------------------------------------------------------- loading

    /**
     * Finds store.json: system property {@code server.store}, env {@code SERVER_STORE}, then
     * stubs/server/store.json or store.json from the working directory or its parents.
     */
    static Path locate() {
        String p = System.getProperty("server.store");
        if (p == null || p.isEmpty()) p = System.getenv("SERVER_STORE");
        if (p != null && !p.isEmpty()) return Paths.get(p);
        Path dir = Paths.get("").toAbsolutePath();
        for (Path d = dir; d != null; d = d.getParent()) {
            for (String rel : new String[] {"stubs/server/store.json", "store.json"}) {
                Path c = d.resolve(rel);
                if (Files.isRegularFile(c)) return c;
            }
        }
        throw new IllegalStateException("store.json not found (set -Dserver.store=PATH)");
    }

    /** Loads the seed; every "{base}" in it becomes the server's base URL. */
    static Store load(Path file, String base) throws Exception {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("{base}", base);
        Store s = GSON.fromJson(text, Store.class);
        long max = 100000;
        for (List<? extends Dated> list : s.datedLists()) {
            for (Dated d : list) {
                if (d.ts == 0) {
                    LocalTime t = d.jam.isEmpty() ? LocalTime.of(9, 0) : LocalTime.parse(d.jam);
                    d.ts = LocalDateTime.of(LocalDate.now().minusDays(d.ago_days), t)
                            .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                }
                stamp(d, d.ts);
            }
        }
        for (Trx t : s.transaksi) max = Math.max(max, num(t.idtransaksi));
        for (Payment p : s.payment) max = Math.max(max, p.id);
        for (Tiket t : s.tiket) max = Math.max(max, num(t.idtiketdeposit));
        for (Reseller r : s.resellers) max = Math.max(max, num(r.idreseller));
        for (Tiket t : s.tiket) if (t.waktu.isEmpty()) t.waktu = t.tanggal + " " + t.jam;
        s.seq = new AtomicLong(max + 1);
        return s;
    }

    private List<List<? extends Dated>> datedLists() {
        List<List<? extends Dated>> l = new ArrayList<>();
        l.add(transaksi); l.add(mutasi); l.add(komisi); l.add(transfer); l.add(inbox);
        l.add(redeem); l.add(tiket); l.add(payment);
        return l;
    }

    static <T extends Dated> T stamp(T d, long ts) {
        d.ts = ts;
        LocalDateTime t = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(ts), ZoneId.systemDefault());
        d.tanggal = t.format(TGL);
        d.jam = t.format(JAM);
        return d;
    }

    static long num(String s) {
        try { return Long.parseLong(s.replaceAll("[^0-9]", "")); } catch (Exception e) { return 0; }
    }

    String nextId() {
        return String.valueOf(seq.getAndIncrement());
    }

    // ---------------------------------------------------------------- look-ups

    Reseller reseller(String id) {
        for (Reseller r : resellers) if (r.idreseller.equals(id) && !r.deleted) return r;
        return null;
    }

    Reseller resellerByHp(String hp) {
        for (Reseller r : resellers) if (r.hp.equals(hp) && !r.deleted) return r;
        return null;
    }

    Operator operator(String id) {
        for (Operator o : operators) if (o.idoperator.equalsIgnoreCase(id)) return o;
        return null;
    }

    Product product(String kode) {
        for (Product p : produk) if (p.kodeproduk.equalsIgnoreCase(kode)) return p;
        return null;
    }

    String setting(String key, String dflt) {
        return settings.has(key) && !settings.get(key).isJsonNull() ? settings.get(key).getAsString() : dflt;
    }

    long settingLong(String key, long dflt) {
        try { return Long.parseLong(setting(key, String.valueOf(dflt))); } catch (Exception e) { return dflt; }
    }
}
