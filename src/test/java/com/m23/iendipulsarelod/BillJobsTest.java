/*
 * End-to-end tests of the purchase and bill-payment screens, each run against a freshly restarted
 * server with reseller 100001 logged in. A test opens its screen the way the home menu does (open
 * with a menu id from stubs/server/store.json), fills fields, taps rows and buttons, and pays with
 * payWithSaldo. It then checks both the visible result and the debit reported by the server's
 * saldo. The static helpers at the bottom find fragments, list rows, dialog views and texts by
 * polling through waitFor, and BulkJobsTest imports them too.
 */
package com.m23.iendipulsarelod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.android.material.textfield.TextInputLayout;
import com.m23.iendipulsarelod.activity.MainActivity;
import com.m23.iendipulsarelod.activity.transaksi.NewTransaksiNominalActivity;
import com.m23.iendipulsarelod.activity.transaksi.NewTransaksiSingleProduk;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiElektrikNominalActivity;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiElektrikInqueryActivity;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiOmniActivity;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiPpobActivity;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiPpobCariProdukActivity;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiPpobPilihOperatorActivity;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiPlnActivity;
import com.m23.iendipulsarelod.models.common.App;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.UserModel;

import app.transaksi.PlnTagihanFragment;
import app.util.MenuNavigator;
import app.transaksi.PlnTokenFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

/** J14-J18: buying by inquiry, nominal and single products, and paying bills. */
@RunWith(RobolectricTestRunner.class)
public class BillJobsTest extends AppTestBase {

    /** Each test on a fresh server (the store's saldo, bills and lists as seeded), logged in as reseller 100001. */
    @Before
    public void login() {
        // Stopping and starting again gives every test the seeded saldo, bills and lists, so the
        // exact debit checks below do not depend on test order.
        stopServer();
        startServer();
        // The App's user is set from the server's record after login, so screens that read the
        // current user see the seeded reseller's fields.
        loginAs(BUDI_PHONE);
        ((App) RuntimeEnvironment.getApplication()).user = new Gson().fromJson(server.user("100001"), UserModel.class);
    }

    /** J14: number, Omni package, payment code and its inquiry, then pay with saldo and PIN. */
    @Test
    public void omniPackageIsBoughtThroughItsPaymentCode() {
        // Menu 26 in the store file is the Omni menu; open asserts that the router really starts
        // TransaksiOmniActivity for it.
        TransaksiOmniActivity activity = open(TransaksiOmniActivity.class, 26);
        long saldo = saldo();
        type(activity, R.id.input_nomor, "081211110001");
        click(activity.findViewById(R.id.nomor_transaksi_btn));
        String cards = waitForText(activity, "Omni Internet 10GB");
        // The whole screen text is checked, so no card anywhere on the screen may show a promo
        // label.
        assertFalse(cards, cards.contains("Promo"));
        click(buttonOfRow(activity, "Omni Internet 10GB", R.id.btn_beli));
        click(dialogView(R.id.screen_payment_items_ok));
        // This text appears once the payment-code inquiry has answered, which is when the bill
        // button becomes worth pressing.
        waitForText(activity, "PAKET: Omni Internet 10GB");
        click(activity.findViewById(R.id.button_bayartagihan));
        payWithSaldo(activity, "1234");
        String screen = waitForText(activity, "Cetak");
        assertTrue(screen, screen.contains("Omni Internet 10GB") && screen.contains("SUKSES"));
        // The package price of 55000 is read back from the server, not from the screen.
        assertEquals(saldo - 55000, saldo());
    }

    /** J15 (type 41): number and free amount, sent as nominal@number, paid from the saldo. */
    @Test
    public void eWalletIsToppedUpWithAFreeAmount() {
        NewTransaksiNominalActivity activity = open(NewTransaksiNominalActivity.class, 28);
        long saldo = saldo();
        type(activity, R.id.input_nomor, "081211113333");
        type(activity, R.id.input_nominal, "50000");
        // Tapping the product row is what validates the typed amount and opens the payment sheet.
        click(row(activity, "DANA Nominal Bebas"));
        payWithSaldo(activity, "1234");
        String screen = waitForText(activity, "Transaksi Berhasil");
        // The request's destination is the amount and the number joined by "@", here
        // "50000@081211113333".
        assertTrue(screen, screen.contains("50000@081211113333"));
        // Typing 50000 leads to a debit of 51000, 1000 more than the typed amount.
        assertEquals(saldo - 51000, saldo());
        // Closing the result dialog with its cancel button finishes the whole screen.
        click(dialogView(R.id.btn_batal));
        assertTrue(activity.isFinishing());
    }

    /** J15: an amount under the menu's nominal_min is refused on the field; nothing is sent. */
    @Test
    public void amountOutsideTheMenuRangeIsRefused() {
        NewTransaksiNominalActivity activity = open(NewTransaksiNominalActivity.class, 28);
        type(activity, R.id.input_nomor, "081211113333");
        // 5000 is below the 10.000 minimum named in the expected error.
        type(activity, R.id.input_nominal, "5000");
        click(row(activity, "DANA Nominal Bebas"));
        TextInputLayout nominal = activity.findViewById(R.id.input_nominal);
        assertEquals("Minimal 10.000", String.valueOf(nominal.getError()));
        // No payment sheet fragment exists, which shows the refusal happens before any request is
        // made.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("payment_method_dialog_fragment"));
    }

    /** J15 (type 42): the menu's single product with a free amount. */
    @Test
    public void singleProductIsToppedUpWithAFreeAmount() {
        NewTransaksiNominalActivity activity = open(NewTransaksiNominalActivity.class, 29);
        long saldo = saldo();
        type(activity, R.id.input_nomor, "081211114444");
        type(activity, R.id.input_nominal, "25000");
        // On this menu the product comes from the menu itself, so the submit button is pressed
        // instead of a list row being chosen.
        click(activity.findViewById(R.id.nomor_transaksi_btn));
        payWithSaldo(activity, "1234");
        String screen = waitForText(activity, "Transaksi Berhasil");
        assertTrue(screen, screen.contains("25000@081211114444"));
        // 25000 typed gives a debit of 26500, 1500 over the amount.
        assertEquals(saldo - 26500, saldo());
    }

    /** J15 (type 109): the nominal picker screen that pays as soon as the PIN is given. */
    @Test
    public void nominalProductScreenBuysAtOnce() {
        TransaksiElektrikNominalActivity activity = open(TransaksiElektrikNominalActivity.class, 30);
        long saldo = saldo();
        type(activity, R.id.input_nomor, "081211115555");
        type(activity, R.id.input_nominal, "20000");
        click(row(activity, "GoPay Nominal Bebas"));
        payWithSaldo(activity, "1234");
        String screen = waitForText(activity, "Transaksi Berhasil");
        assertTrue(screen, screen.contains("20000@081211115555"));
        // 20000 typed gives a debit of 21200, 1200 over the amount.
        assertEquals(saldo - 21200, saldo());
    }

    /** J16: the menu's bill product: number, inquiry, "Bayar", PIN, then the result screen. */
    @Test
    public void singleBillProductIsCheckedThenPaid() {
        NewTransaksiSingleProduk activity = open(NewTransaksiSingleProduk.class, 15);
        long saldo = saldo();
        // Waiting for the product name makes sure the menu's product has loaded before the number
        // is typed.
        waitForText(activity, "BPJS Kesehatan");
        type(activity, R.id.nomor_input_text, "8888801234567890");
        click(activity.findViewById(R.id.nomor_transaksi_btn));
        waitForText(activity, "KELUARGA BUDI");
        click(activity.findViewById(R.id.button_bayartagihan));
        payWithSaldo(activity, "1234");
        String screen = waitForText(activity, "Cetak");
        assertTrue(screen, screen.contains("SUKSES"));
        // The debit of 152500 is the checked bill together with whatever the server adds for it.
        assertEquals(saldo - 152500, saldo());
    }

    /** J16: a fixed product with a price is bought at once; closing the result closes the screen. */
    @Test
    public void singleFixedProductIsBoughtDirectly() {
        // The parsed menu is a new object on every call, so changing it here does not affect other
        // tests.
        JsonObject menu = menuJson(15);
        // Pointing the menu at product S5 and removing tombol_text turns the bill screen into a
        // fixed-price purchase without an inquiry step.
        menu.addProperty("produk", "S5");
        menu.remove("tombol_text");
        NewTransaksiSingleProduk activity = open(NewTransaksiSingleProduk.class, menu);
        long saldo = saldo();
        // The product's price appears on the screen before any number is typed; the later debit of
        // 5800 matches it.
        waitForText(activity, "Rp. 5.800");
        type(activity, R.id.nomor_input_text, "081211116666");
        click(activity.findViewById(R.id.nomor_transaksi_btn));
        payWithSaldo(activity, "1234");
        waitForText(activity, "Transaksi Berhasil");
        assertEquals(saldo - 5800, saldo());
        click(dialogView(R.id.btn_batal));
        assertTrue(activity.isFinishing());
    }

    /** J17: meter number, inquiry with the customer's name, a denomination, PIN, then the token. */
    @Test
    public void plnTokenIsBought() {
        TransaksiPlnActivity activity = open(TransaksiPlnActivity.class, 3);
        long saldo = saldo();
        // The token tab lives in a fragment, so its fields are searched inside that fragment's
        // view and not the whole window.
        View tab = fragment(activity, PlnTokenFragment.class).getView();
        type(tab, R.id.nomor_input_text, "12345678901");
        click(tab.findViewById(R.id.nomor_transaksi_btn));
        // The customer's name comes back from the meter inquiry; only then are the denomination
        // rows offered.
        waitForText(activity, "BUDI SANTOSO");
        click(row(activity, "Token PLN 20.000"));
        payWithSaldo(activity, "1234");
        String screen = waitForText(activity, "Cetak");
        assertTrue(screen, screen.contains("Token PLN 20.000") && screen.contains("SUKSES"));
        // The 20.000 token costs 20500 from the saldo.
        assertEquals(saldo - 20500, saldo());
    }

    /** J17: an unknown meter number is refused by the inquiry; the number step stays. */
    @Test
    public void unknownMeterIsRefused() {
        TransaksiPlnActivity activity = open(TransaksiPlnActivity.class, 3);
        View tab = fragment(activity, PlnTokenFragment.class).getView();
        type(tab, R.id.nomor_input_text, "99999999999");
        click(tab.findViewById(R.id.nomor_transaksi_btn));
        String screen = waitForText(activity, "Transaksi Gagal");
        assertTrue(screen, screen.contains("tidak ditemukan"));
        // The number field and its button are still there, so the screen stayed on the number
        // step.
        assertNotNull(tab.findViewById(R.id.nomor_transaksi_btn));
        // No TokenInquiryFragment with a view exists, which means the denomination step was never
        // shown.
        assertEquals(null, find(activity.getSupportFragmentManager(), app.transaksi.TokenInquiryFragment.class));
    }

    /** J17 (type 108): the same token flow as a screen of its own. */
    @Test
    public void tokenIsBoughtOnTheInquiryScreen() {
        TransaksiElektrikInqueryActivity activity = open(TransaksiElektrikInqueryActivity.class, 13);
        long saldo = saldo();
        type(activity, R.id.nomor_input_text, "32109876543");
        click(activity.findViewById(R.id.nomor_transaksi_btn));
        waitForText(activity, "SITI AMINAH");
        click(row(activity, "Token PLN 50.000"));
        payWithSaldo(activity, "1234");
        String screen = waitForText(activity, "Cetak");
        assertTrue(screen, screen.contains("Token PLN 50.000") && screen.contains("SUKSES"));
        // The 50.000 token costs 50500 from the saldo.
        assertEquals(saldo - 50500, saldo());
    }

    /** J18: the PLN screen's bill tab: customer id, bill, "Bayar", PIN, then the result. */
    @Test
    public void plnBillIsCheckedThenPaid() {
        TransaksiPlnActivity activity = open(TransaksiPlnActivity.class, 3);
        long saldo = saldo();
        View tab = fragment(activity, PlnTagihanFragment.class).getView();
        type(tab, R.id.nomor_input_text, "512345678901");
        click(tab.findViewById(R.id.nomor_transaksi_btn));
        // The bill amount shown is 254.300, and the debit below is 256800, 2500 higher.
        waitForText(activity, "254.300");
        click(tab.findViewById(R.id.button_bayartagihan));
        payWithSaldo(activity, "1234");
        String screen = waitForText(activity, "Cetak");
        assertTrue(screen, screen.contains("SUKSES"));
        assertEquals(saldo - 256800, saldo());
    }

    /** J18 (type 114): the menu's bill product: number, bill, "Bayar", PIN, result. */
    @Test
    public void ppobBillOfTheMenuIsPaid() {
        TransaksiPpobActivity activity = open(TransaksiPpobActivity.class, 14);
        long saldo = saldo();
        type(activity, R.id.nomor_input_text, "1001234");
        click(activity.findViewById(R.id.nomor_transaksi_btn));
        waitForText(activity, "ANDI WIJAYA");
        click(activity.findViewById(R.id.button_bayartagihan));
        payWithSaldo(activity, "1234");
        String screen = waitForText(activity, "Cetak");
        assertTrue(screen, screen.contains("SUKSES"));
        // The debit of 87500 is the full amount charged for this seeded bill.
        assertEquals(saldo - 87500, saldo());
    }

    /** J18 (type 116): operator, then number and product, bill, pay. */
    @Test
    public void ppobBillIsPaidAfterChoosingTheOperator() {
        TransaksiPpobPilihOperatorActivity activity = open(TransaksiPpobPilihOperatorActivity.class, 16);
        long saldo = saldo();
        // The operator row is chosen first; the number field and that operator's products only
        // matter after it.
        click(row(activity, "BPJS"));
        type(activity, R.id.input_nomor, "8888801234567890");
        // Choosing the product row starts the inquiry for the typed number.
        click(row(activity, "BPJS Kesehatan"));
        waitForText(activity, "KELUARGA BUDI");
        click(activity.findViewById(R.id.button_bayartagihan));
        payWithSaldo(activity, "1234");
        String screen = waitForText(activity, "Cetak");
        assertTrue(screen, screen.contains("SUKSES"));
        assertEquals(saldo - 152500, saldo());
    }

    /** J18: an unknown customer id is refused by the inquiry and shown as "Transaksi Gagal". */
    @Test
    public void unknownBillIsRefusedAtTheInquiry() {
        TransaksiPpobPilihOperatorActivity activity = open(TransaksiPpobPilihOperatorActivity.class, 16);
        long saldo = saldo();
        click(row(activity, "PDAM"));
        type(activity, R.id.input_nomor, "9999999");
        click(row(activity, "PDAM Kota Surabaya"));
        String screen = waitForText(activity, "Transaksi Gagal");
        assertTrue(screen, screen.contains("tidak ditemukan"));
        // A refused inquiry leaves the saldo unchanged.
        assertEquals(saldo, saldo());
    }

    /** J18 (type 115): search a product, number, bill, pay. */
    @Test
    public void ppobBillIsPaidAfterSearchingTheProduct() {
        TransaksiPpobCariProdukActivity activity = open(TransaksiPpobCariProdukActivity.class, 17);
        long saldo = saldo();
        // The product is picked from the search list before the number is typed, the reverse of
        // the other bill screens.
        click(row(activity, "PAM Jaya Jakarta"));
        type(activity, R.id.nomor_input_text, "2001234");
        click(activity.findViewById(R.id.nomor_transaksi_btn));
        waitForText(activity, "JOKO PRIHATIN");
        click(activity.findViewById(R.id.button_bayartagihan));
        payWithSaldo(activity, "1234");
        String screen = waitForText(activity, "Cetak");
        assertTrue(screen, screen.contains("SUKSES"));
        // The debit of 123000 is the full amount charged for this seeded bill.
        assertEquals(saldo - 123000, saldo());
    }

    // ------------------------------------------------------------------ helpers

    /** The first fragment of this class, looked up through the child fragment managers too. */
    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> cls) {
        // Polling covers fragments that are added or get their view only after the activity or a
        // request has finished.
        return waitFor(() -> find(activity.getSupportFragmentManager(), cls));
    }

    /**
     * Depth-first over the manager's fragments: a fragment of the wanted class counts only once
     * its view exists, otherwise the search goes into its child manager.
     */
    private static <F extends Fragment> F find(FragmentManager fm, Class<F> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) return cls.cast(f);
            // Only added fragments are asked for their child manager, since a detached fragment
            // has no host to give one.
            F child = f.isAdded() ? find(f.getChildFragmentManager(), cls) : null;
            if (child != null) return child;
        }
        return null;
    }

    static void type(View root, int layoutId, String text) {
        View v = root.findViewById(layoutId);
        // The id may name a TextInputLayout or the EditText itself; any other view type fails the
        // cast.
        EditText edit = v instanceof TextInputLayout ? ((TextInputLayout) v).getEditText() : (EditText) v;
        // setText puts the whole string in at once, unlike loginAs, which types one character at a
        // time.
        edit.setText(text);
    }

    static long saldo() {
        // The saldo is read from the server's record of reseller 100001, not from the screen, so
        // it shows what was really charged.
        return server.user("100001").get("saldo").getAsLong();
    }

    /** The list row (child of a RecyclerView) showing this text. */
    static View row(Activity activity, String text) {
        // Each poll that does not find the row scrolls every list a step, so rows that are not yet
        // bound get laid out on a later pass.
        return seen(activity, () -> {
            View found = rowIn(activity.getWindow().getDecorView(), text);
            if (found == null) scrollLists(activity.getWindow().getDecorView());
            return found;
        });
    }

    static View rowIn(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        // A row is a direct child of a RecyclerView with a view somewhere below it whose text is
        // exactly the given text; the first such row in depth-first order wins.
        if (root.getParent() instanceof androidx.recyclerview.widget.RecyclerView && withText(root, text) != null) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = rowIn(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    static JsonObject menuJson(int id) {
        try {
            // The path is relative to the working directory, so the tests must run from the
            // project folder that holds stubs/server.
            JsonObject store = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/store.json")), "UTF-8")).getAsJsonObject();
            for (JsonElement k : store.getAsJsonArray("kategori")) {
                // Each category's menu array is searched in turn, and the first match in file
                // order is returned.
                JsonObject found = find(k.getAsJsonObject().getAsJsonArray("menu"), id);
                if (found != null) return found;
            }
        } catch (Exception e) {
            // Any read or parse error becomes a test failure carrying the cause.
            throw new AssertionError(e);
        }
        throw new AssertionError("no menu " + id);
    }

    /**
     * Depth-first: an entry is matched before its sub entries, and a missing sub array simply ends
     * that branch.
     */
    static JsonObject find(JsonArray menus, int id) {
        if (menus == null) return null;
        for (JsonElement m : menus) {
            JsonObject o = m.getAsJsonObject();
            // Every menu entry must carry a numeric id for this comparison to work.
            if (o.get("id").getAsInt() == id) return o;
            JsonObject sub = find(o.getAsJsonArray("sub"), id);
            if (sub != null) return sub;
        }
        return null;
    }

    static <A extends Activity> A open(Class<A> screen, int menuId) {
        return open(screen, menuJson(menuId));
    }

    /** Opens the menu's screen from the home screen through the app's menu router. */
    static <A extends Activity> A open(Class<A> screen, JsonObject menuJson) {
        // Gson maps the menu JSON to the same model the app uses, so edits made to the JSON in a
        // test reach the screen.
        KategoriMenuModel menu = new Gson().fromJson(menuJson, KategoriMenuModel.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuNavigator.openMenu(main, menu);
        // The router's intent is captured rather than followed, then used to build the target
        // activity, so its extras arrive as the real launch would give them.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // This fails the test when the menu leads to a different screen than the test expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void type(Activity activity, int layoutId, String text) {
        type(activity.getWindow().getDecorView(), layoutId, text);
    }

    static void click(View v) {
        assertNotNull(v);
        // After the click the looper is idled only once; work answered on other threads still
        // needs a waitFor.
        v.performClick();
        idle();
    }

    static void idle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** waitFor that tells what the screen showed when it timed out. */
    static <T> T seen(Activity activity, java.util.function.Supplier<T> condition) {
        try {
            return waitFor(condition);
        } catch (AssertionError e) {
            // The original timeout stays attached as the cause.
            throw new AssertionError("timed out; the screen showed:\n" + allText(activity), e);
        }
    }

    static String waitForText(Activity activity, String text) {
        return seen(activity, () -> {
            String all = allText(activity);
            // Returning the whole text instead of true lets callers make further assertions on
            // what was shown when the text appeared.
            return all.contains(text) ? all : null;
        });
    }

    /** The texts of the activity and of every shown dialog. */
    static String allText(Activity activity) {
        StringBuilder s = new StringBuilder(screenText(activity.getWindow().getDecorView()));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dialogs that were closed, or never got a window, are left out of the text.
            if (d.isShowing() && d.getWindow() != null) s.append(screenText(d.getWindow().getDecorView()));
        }
        return s.toString();
    }

    /** A view of the top-most shown dialog. */
    static View dialogView(int id) {
        return waitFor(() -> {
            java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
            // The shown dialogs are searched from the most recent back, so a view in a newer
            // dialog wins over the same id in an older one.
            for (int i = shown.size() - 1; i >= 0; i--) {
                Dialog d = shown.get(i);
                if (d.isShowing()) {
                    View v = d.findViewById(id);
                    // isShown requires every ancestor to be visible as well, so a view on a hidden
                    // page of a dialog is not returned.
                    if (v != null && v.isShown()) return v;
                }
            }
            return null;
        });
    }

    /** The view with this id in the same row as the given text. */
    static View buttonOfRow(Activity activity, String text, int id) {
        // The label must match the text exactly and be visible.
        View label = waitFor(() -> withText(activity.getWindow().getDecorView(), text));
        View row = label;
        // The search walks up from the label, and the first ancestor that contains the id gives
        // the button, which is the one nearest the label.
        while (row.getParent() instanceof View) {
            row = (View) row.getParent();
            View b = row.findViewById(id);
            if (b != null) return b;
        }
        throw new AssertionError("no button near " + text);
    }

    /** Scrolls every shown list a little further (from the top again at its end), so rows off the screen get laid out. */
    static void scrollLists(View root) {
        if (root.getVisibility() != View.VISIBLE) return;
        if (root instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) root;
            // A list moves down 200 pixels while it can, then jumps back to the top, so repeated
            // polls go through the whole list again and again.
            if (list.canScrollVertically(1)) list.scrollBy(0, 200);
            else list.scrollToPosition(0);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) scrollLists(g.getChildAt(i));
        }
    }

    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the entire text, so a view whose text only contains the string
        // does not match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** J-PAY with the Saldo method: the method sheet, the item sheet, then the PIN. */
    static void payWithSaldo(FragmentActivity activity, String pin) {
        // The payment method sheet is found by its fragment tag; idling once more lets its dialog
        // finish showing before its views are used.
        DialogFragment methods = waitFor(() -> (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("payment_method_dialog_fragment"));
        idle();
        click(methods.getDialog().findViewById(R.id.card_payment_method_saldo));
        // The Saldo choice opens a sheet of the items to be paid, which must be confirmed before
        // the PIN is asked for.
        click(dialogView(R.id.screen_payment_items_ok));
        DialogFragment pinDialog = waitFor(() -> (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("pin"));
        idle();
        // The PIN fragment may show as a dialog or sit embedded, so its views are looked up in the
        // dialog window when there is one and in the fragment view otherwise.
        View root = pinDialog.getDialog() != null ? pinDialog.getDialog().getWindow().getDecorView() : pinDialog.getView();
        ((EditText) root.findViewById(R.id.pin_input)).setText(pin);
        click(root.findViewById(R.id.ok_btn));
    }
}
