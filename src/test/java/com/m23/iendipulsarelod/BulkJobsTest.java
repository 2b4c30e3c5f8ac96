/*
 * Robolectric tests that drive the saved-number, voucher, range and collective screens against a
 * local server, using helpers imported from BillJobsTest and the shared server and waitFor of
 * AppTestBase. Each test restarts the server and logs in, opens a screen with open(Class, menu),
 * finds its fragments, taps rows by their text, pays with Saldo and a PIN, then checks what the
 * screen shows and how the server's saldo moved. The static helpers at the end search views,
 * dialogs and the list picker, and the other tests reuse several of them. Tests depend only on the
 * state that login sets up.
 */
package com.m23.iendipulsarelod;

import static com.m23.iendipulsarelod.BillJobsTest.click;
import static com.m23.iendipulsarelod.BillJobsTest.dialogView;
import static com.m23.iendipulsarelod.BillJobsTest.fragment;
import static com.m23.iendipulsarelod.BillJobsTest.idle;
import static com.m23.iendipulsarelod.BillJobsTest.menuJson;
import static com.m23.iendipulsarelod.BillJobsTest.open;
import static com.m23.iendipulsarelod.BillJobsTest.payWithSaldo;
import static com.m23.iendipulsarelod.BillJobsTest.row;
import static com.m23.iendipulsarelod.BillJobsTest.rowIn;
import static com.m23.iendipulsarelod.BillJobsTest.saldo;
import static com.m23.iendipulsarelod.BillJobsTest.type;
import static com.m23.iendipulsarelod.BillJobsTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiElektrikActivity;
import com.m23.iendipulsarelod.activity.CaptureActivity;
import com.m23.iendipulsarelod.activity.LoginActivity;
import com.m23.iendipulsarelod.activity.transaksi.NewTransaksiKolektif;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiPlnActivity;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiVoucherActivity;
import com.m23.iendipulsarelod.models.common.App;
import com.m23.iendipulsarelod.models.objects.KolektifListModel;
import com.m23.iendipulsarelod.models.objects.ResellerNomorTujuanModel;
import com.m23.iendipulsarelod.models.objects.UserModel;
import com.m23.iendipulsarelod.widgets.edittext.TujuanTransaksiEditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.android.Intents;

import app.fragments.VoucherRangeFragment;
import app.fragments.VoucherUnitFragment;
import app.transaksi.KolektifNumberFragment;
import app.transaksi.KolektifResultFragment;
import app.transaksi.PhoneNumberFragment;
import app.transaksi.VoucherTransaksiFragment;
import app.transaksi.PlnTokenFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** J19-J22: saved numbers, one product to many numbers, collective lists and their transaction. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class BulkJobsTest extends AppTestBase {

    /** Each test on a fresh server (the store's saldo, bills and lists as seeded), logged in as reseller 100001. */
    @Before
    public void login() {
        // Stopping before starting discards whatever an earlier test changed on the server, so
        // saldo, saved numbers and lists start from the seeded store.
        stopServer();
        startServer();
        // After logging in, the app's in-memory user is replaced by the server's own record of
        // reseller 100001, parsed into a UserModel, so screens see the same account the saldo
        // checks read.
        loginAs(BUDI_PHONE);
        ((App) RuntimeEnvironment.getApplication()).user = new Gson().fromJson(server.user("100001"), UserModel.class);
    }

    /** J19: the saved numbers of the menu, as chips and as a sheet from the number field; a tap fills the field. */
    @Test
    public void savedNumberIsPickedIntoTheField() {
        TransaksiElektrikActivity activity = open(TransaksiElektrikActivity.class, 1);
        View field = fragment(activity, PhoneNumberFragment.class).getView();
        View show = field.findViewById(R.id.button_show_nomor);
        // The show button must be visible before the chips are searched; rowIn is then retried by
        // waitFor until the chip with that name exists.
        waitFor(() -> show.getVisibility() == View.VISIBLE);
        RecyclerView chips = field.findViewById(R.id.recyclerview_nomor);
        click(waitFor(() -> rowIn(chips, "Ibu")));
        // More than one chip means the row lists several saved numbers, not just the tapped one.
        assertTrue(chips.getChildCount() > 1);
        assertEquals("081211112222", text(field, R.id.input_nomor));
        click(show);
        // dialogRow searches the shown dialogs, so this finds the row in the sheet the show button
        // opened.
        click(dialogRow("Kantor"));
        assertEquals("081733334444", text(field, R.id.input_nomor));
        // The pick must also close the sheet, not only fill the field.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** J19: a saved number renamed on the server, then deleted after confirmation. */
    @Test
    public void savedNumberIsRenamedThenDeleted() {
        TransaksiPlnActivity activity = open(TransaksiPlnActivity.class, 3);
        View tab = fragment(activity, PlnTokenFragment.class).getView();
        View show = tab.findViewById(R.id.button_show_nomor);
        waitFor(() -> show.getVisibility() == View.VISIBLE);
        click(show);
        // The edit button is looked up inside the row that shows the name, so the right saved
        // number is edited.
        click(rowButton(dialogRow("Rumah"), R.id.button_edit));
        // An empty name is refused: the refusal shows and the sheet stays open for a name.
        ((TextInputLayout) dialogView(R.id.input_nama)).getEditText().setText("");
        click(dialogView(R.id.dialog_ok));
        waitForText(activity, "Nama kosong");
        // This second tap answers the refusal message, which uses the same button id, so the name
        // field is reachable again.
        click(dialogView(R.id.dialog_ok));
        ((TextInputLayout) dialogView(R.id.input_nama)).getEditText().setText("Rumah Ibu");
        click(dialogView(R.id.dialog_ok));
        click(rowButton(dialogRow("Rumah Ibu"), R.id.button_hapus));
        // android.R.id.button1 is the positive button of the platform alert, here the delete
        // confirmation.
        click(dialogView(android.R.id.button1));
        // The button hides once no saved number is left, so this also proves the deleted entry was
        // the only one.
        assertEquals(View.GONE, show.getVisibility());
        TransaksiPlnActivity again = open(TransaksiPlnActivity.class, 3);
        // A freshly opened screen reloads the numbers from the server; an empty list, printed as
        // [], shows the delete reached the server and was not only removed from the open screen.
        assertEquals("[]", savedNumbers(fragment(again, PlnTokenFragment.class).getView()).toString());
    }

    /** J19: with the contacts permission, the contact picker's number (in local form) fills the field. */
    @Test
    public void contactNumberIsPickedIntoTheField() {
        // Registering the provider under the contacts authority makes every contacts query of the
        // app reach the Contacts class below.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Granting the permission up front means the end icon goes straight to the picker instead
        // of asking for access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        TransaksiElektrikActivity activity = open(TransaksiElektrikActivity.class, 1);
        View field = fragment(activity, PhoneNumberFragment.class).getView();
        TextInputLayout input = field.findViewById(R.id.input_nomor);
        input.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        // The picker must have been started for a result with ACTION_PICK; its intent is then
        // answered as if the user chose a contact.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));
        // idle lets the app handle the result and run its contacts query before the field is read.
        idle();
        // The fixture number +62 812-1111-7777 is expected back as 081211117777, without the
        // spaces and dashes and with a leading 0 in place of +62.
        assertEquals("081211117777", text(field, R.id.input_nomor));
    }

    /** The contacts of the device: one phone number. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query, whatever its uri, projection or selection, returns the same single row
         * holding only the NUMBER column.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"+62 812-1111-7777"});
            return cursor;
        }
        /**
         * The remaining operations are not used by the tests and return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** J20: two voucher numbers, the second one scanned, one product for both (tipe 9, qty 2). */
    @Test
    public void voucherProductIsSentToEachListedNumber() {
        TransaksiVoucherActivity activity = open(TransaksiVoucherActivity.class, 5);
        long saldo = saldo();
        VoucherUnitFragment unit = fragment(activity, VoucherUnitFragment.class);
        RecyclerView rows = unit.getView().findViewById(R.id.voucher_input_recycler_view);
        type(rows.getChildAt(0), R.id.nomor_input_text, "5500011112222");
        click(unit.getView().findViewById(R.id.voucher_add_input_btn));
        // The add button's new row appears asynchronously, so the test waits for the second child
        // before reaching into it.
        waitFor(() -> rows.getChildCount() == 2);
        View scanIcon = ((TextInputLayout) rows.getChildAt(1).findViewById(R.id.nomor_input_text))
                .findViewById(com.google.android.material.R.id.text_input_end_icon);
        // Only a row that is on screen can be scanned; the end icon of the second row must be
        // shown.
        assertTrue(scanIcon.isShown());
        scanIcon.performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner's answer is handed back under the zxing result key, as CaptureActivity would
        // return it.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "5500011113333"));
        idle();
        assertEquals("5500011113333", text(rows.getChildAt(1), R.id.nomor_input_text));

        click(row(activity, "Voucher Fisik 5.000"));
        payWithSaldo(activity, "1234");
        String screen = waitForText(activity, "Transaksi Berhasil");
        // The success screen must list both numbers, in row order, joined into one target string.
        assertTrue(screen, screen.contains("5500011112222{&23}5500011113333"));
        // Two numbers at the same product price: the saldo must fall by 2 × 5200 = 10400.
        assertEquals(saldo - 2 * 5200, saldo());
    }

    /** J20: the list page scrolls, so "Tambah Nomor" and every row stay in reach past the third number. */
    @Test
    public void voucherListScrollsToItsButtonAndRows() {
        TransaksiVoucherActivity activity = open(TransaksiVoucherActivity.class, 5);
        View page = fragment(activity, VoucherUnitFragment.class).getView();
        RecyclerView rows = page.findViewById(R.id.voucher_input_recycler_view);
        View add = page.findViewById(R.id.voucher_add_input_btn);
        // The loop adds five rows, for six in all, checking before each tap that the add button
        // can still be brought fully into view.
        for (int count = 2; count <= 6; count++) {
            while (!inSight(add) && page.canScrollVertically(1)) page.scrollBy(0, 40);
            assertTrue("button out of reach at " + (count - 1) + " rows", inSight(add));
            click(add);
            // The lambda can only capture an effectively final copy of the loop counter.
            final int expected = count;
            waitFor(() -> rows.getChildCount() == expected);
        }
        while (!inSight(rows.getChildAt(5)) && page.canScrollVertically(1)) page.scrollBy(0, 40);
        assertTrue(inSight(rows.getChildAt(5)));
    }

    /** The whole view is on the screen. */
    static boolean inSight(View v) {
        // idle applies pending layout and scrolling before the view's position is measured.
        idle();
        android.graphics.Rect seen = new android.graphics.Rect();
        // getGlobalVisibleRect is false when nothing of the view is shown; equal heights mean no
        // part is clipped above or below, while width is not compared.
        return v.getGlobalVisibleRect(seen) && seen.height() == v.getHeight();
    }

    /** J20 (type 81): the operator is chosen first, then the product for the listed game id. */
    @Test
    public void gameVoucherIsBoughtAfterChoosingTheOperator() {
        TransaksiVoucherActivity activity = open(TransaksiVoucherActivity.class, 6);
        long saldo = saldo();
        RecyclerView rows = fragment(activity, VoucherUnitFragment.class).getView().findViewById(R.id.voucher_input_recycler_view);
        type(rows.getChildAt(0), R.id.nomor_input_text, "123456789");
        click(row(activity, "Voucher Game"));
        click(row(activity, "Mobile Legends 86 Diamond"));
        payWithSaldo(activity, "1234");
        waitForText(activity, "Transaksi Berhasil");
        // The expected charge for the game product is 22000.
        assertEquals(saldo - 22000, saldo());
    }

    /** J20: a serial range is sent as first{&23}last (tipe 99) and charged per voucher. */
    @Test
    public void voucherRangeIsSentAsOneTransaction() {
        TransaksiVoucherActivity activity = open(TransaksiVoucherActivity.class, 5);
        long saldo = saldo();
        // The range fragment is on the second tab; rangeTab selects it and fills the first and
        // last serial.
        rangeTab(activity, "77000100", "77000104");
        click(row(activity, "Voucher Fisik 10.000"));
        payWithSaldo(activity, "1234");
        waitForText(activity, "Transaksi Berhasil");
        // The range is inclusive: 77000100 to 77000104 is 104 − 100 + 1 = 5 vouchers, so 5 × 10200
        // = 51000 is charged.
        assertEquals(saldo - 5 * 10200, saldo());
    }

    /** J20: more vouchers than the menu's massal_max are refused before payment. */
    @Test
    public void rangeOverTheMenuMaximumIsRefused() {
        TransaksiVoucherActivity activity = open(TransaksiVoucherActivity.class, 5);
        // 77000001 to 77000051 is 51 vouchers, one more than the 50 the screen reports as its
        // maximum.
        rangeTab(activity, "77000001", "77000051");
        click(row(activity, "Voucher Fisik 10.000"));
        String screen = waitForText(activity, "50");
        assertTrue(screen, screen.contains(activity.getString(R.string.maximal_tujuan)));
        // No payment sheet is ever added under its tag, so the refusal happens before a method can
        // be chosen.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("payment_method_dialog_fragment"));
    }

    /** J21: operator, list and product, confirm, PIN, then one live result per number of the list. */
    @Test
    public void collectiveTransactionShowsLiveResults() {
        NewTransaksiKolektif activity = open(NewTransaksiKolektif.class, 19);
        long saldo = saldo();
        click(row(activity, "Telkomsel"));
        KolektifNumberFragment numbers = fragment(activity, KolektifNumberFragment.class);
        // At least two entries in the picker shows the lists have loaded from the server.
        waitFor(() -> numbers.kolektifSpinner.getCount() >= 2);
        assertEquals("Keluarga", ((KolektifListModel) numbers.kolektifSpinner.getSelectedItem()).getNama());
        click(row(activity, "Telkomsel 5.000"));
        // btn_ok accepts the confirmation dialog shown after the product.
        click(dialogView(R.id.btn_ok));
        payWithSaldo(activity, "1234");
        // Waits until the screen reads 3/3, after which each of the three numbers of the list must
        // appear.
        String screen = waitForText(activity, "3/3");
        assertTrue(screen, screen.contains("081211110001") && screen.contains("085722220002") && screen.contains("081933330003"));
        // A purchase is paid up front, so the result page keeps its pay button hidden.
        assertEquals(View.GONE, fragment(activity, KolektifResultFragment.class).payButton.getVisibility());
        // Three numbers at 5800 each: the saldo must fall by 17400.
        assertEquals(saldo - 3 * 5800, saldo());
    }

    /** J21: a collective menu of one operator starts at the numbers and, after the PIN, shows the results. */
    @Test
    public void collectiveMenuOfOneOperatorShowsItsResults() {
        JsonObject menu = menuJson(19);
        JsonArray telkomselOnly = new JsonArray();
        telkomselOnly.add("TSEL");
        // Replacing the menu's operators with a single one makes the screen skip the operator
        // step, so no operator row is tapped here.
        menu.add("operators", telkomselOnly);
        NewTransaksiKolektif activity = open(NewTransaksiKolektif.class, menu);
        KolektifNumberFragment numbers = fragment(activity, KolektifNumberFragment.class);
        waitFor(() -> numbers.kolektifSpinner.getCount() >= 2);
        click(row(activity, "Telkomsel 5.000"));
        click(dialogView(R.id.btn_ok));
        payWithSaldo(activity, "1234");
        waitForText(activity, "3/3");
        // After the results the screen must stay open rather than finish.
        assertFalse(activity.isFinishing());
    }

    /** J21: bills of a list are checked over the websocket, then paid together with "Bayar". */
    @Test
    public void collectiveBillsAreCheckedThenPaid() {
        NewTransaksiKolektif activity = open(NewTransaksiKolektif.class, 19);
        long saldo = saldo();
        click(row(activity, "Telkomsel"));
        KolektifNumberFragment numbers = fragment(activity, KolektifNumberFragment.class);
        waitFor(() -> numbers.kolektifSpinner.getCount() >= 2);
        // Index 1 selects the second list, whose numbers have bills.
        numbers.kolektifSpinner.setSelection(1);
        click(row(activity, "Telkomsel Halo"));
        click(dialogView(R.id.btn_ok));
        waitForText(activity, "2/2");
        // Checking the bills must not charge anything; only the later Bayar pays.
        assertEquals(saldo, saldo());
        click(fragment(activity, KolektifResultFragment.class).payButton);
        payWithSaldo(activity, "1234");
        // Both bills are paid together: the saldo must fall by (95000 + 2000) + (70000 + 2000) =
        // 169000.
        waitFor(() -> saldo() == saldo - (95000 + 2000) - (70000 + 2000));
        // The result page is read again after payment, once it reports a success status.
        String screen = waitForText(activity, "2/2");
        assertTrue(screen, screen.contains("SUKSES"));
    }

    /** J21: a wrong PIN is refused for the whole list (code 502): shown, then back at the product step. */
    @Test
    public void collectiveWithAWrongPinIsRefused() {
        // kolektifScreen has already chosen the operator, so the next tap is a product.
        KolektifNumberFragment numbers = kolektifScreen();
        NewTransaksiKolektif activity = (NewTransaksiKolektif) numbers.requireActivity();
        long saldo = saldo();
        click(row(activity, "Telkomsel 10.000"));
        click(dialogView(R.id.btn_ok));
        payWithSaldo(activity, "9999");
        String screen = waitForText(activity, "Transaksi Gagal");
        // The failure text is compared in lower case, so any spelling of PIN matches.
        assertTrue(screen, screen.toLowerCase().contains("pin"));
        click(dialogView(R.id.dialog_ok));
        // Closing the failure leaves the numbers fragment in the container, the step where a
        // product is chosen.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == numbers);
        assertFalse(activity.isFinishing());
        assertEquals(saldo, saldo());
    }

    /** J22: a guest tapping the list button is offered the login screen. */
    @Test
    public void guestIsSentToLoginFromTheListButton() {
        KolektifNumberFragment numbers = kolektifScreen();
        ((App) RuntimeEnvironment.getApplication()).user = null;
        click(numbers.getView().findViewById(R.id.button_edit));
        waitForText(numbers.requireActivity(), "Belum Masuk");
        click(dialogView(R.id.btn_ok));
        Intent next = shadowOf(numbers.requireActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Sending the guest to login also finishes the collective screen.
        assertTrue(numbers.requireActivity().isFinishing());
    }

    /** J22: from the list button, a list is added, renamed and deleted; the list picker follows. */
    @Test
    public void collectiveListIsAddedRenamedAndDeleted() {
        KolektifNumberFragment numbers = kolektifScreen();
        // The picker's count before the edits is the baseline for the add and delete checks.
        int lists = numbers.kolektifSpinner.getCount();
        click(numbers.getView().findViewById(R.id.button_edit));
        // Waiting for an existing list makes sure the sheet has loaded before Add is pressed.
        dialogRow("Keluarga");
        click(dialogView(R.id.button_add));
        // An empty name is refused: the refusal shows and the sheet stays open for a name.
        click(dialogView(R.id.dialog_ok));
        waitForText(numbers.requireActivity(), "Nama list kosong");
        click(dialogView(R.id.dialog_ok));
        ((TextInputLayout) dialogView(R.id.input_nama)).getEditText().setText("Arisan");
        click(dialogView(R.id.dialog_ok));
        click(rowButton(dialogRow("Arisan"), R.id.button_edit));
        ((TextInputLayout) dialogView(R.id.input_nama)).getEditText().setText("Arisan RT");
        click(dialogView(R.id.dialog_ok));
        waitFor(() -> spinnerNames(numbers).contains("Arisan RT"));
        // Renaming must not add a list: the picker holds exactly one more than at the start.
        assertEquals(lists + 1, numbers.kolektifSpinner.getCount());

        click(rowButton(dialogRow("Arisan RT"), R.id.button_hapus));
        click(dialogView(android.R.id.button1));
        // The picker shrinks back to the starting count once the delete is confirmed.
        waitFor(() -> numbers.kolektifSpinner.getCount() == lists);
        assertFalse(spinnerNames(numbers).contains("Arisan RT"));
    }

    /** J22: the numbers of a new list: one added, changed, then deleted; the list's count follows. */
    @Test
    public void collectiveNumbersAreAddedChangedAndDeleted() {
        KolektifNumberFragment numbers = kolektifScreen();
        click(numbers.getView().findViewById(R.id.button_edit));
        dialogRow("Keluarga");
        click(dialogView(R.id.button_add));
        ((TextInputLayout) dialogView(R.id.input_nama)).getEditText().setText("Tetangga");
        click(dialogView(R.id.dialog_ok));
        // Tapping the new list's row opens its numbers, where Add now adds a number and input_nama
        // takes it.
        click(dialogRow("Tetangga"));
        click(dialogView(R.id.button_add));
        ((TextInputLayout) dialogView(R.id.input_nama)).getEditText().setText("081255550001");
        click(dialogView(R.id.dialog_ok));
        click(rowButton(dialogRow("081255550001"), R.id.button_edit));
        ((TextInputLayout) dialogView(R.id.input_nama)).getEditText().setText("081255550002");
        click(dialogView(R.id.dialog_ok));
        // Waits until the edited number shows in the sheet before checking the picker.
        dialogRow("081255550002");
        // The name=count entries of spinnerNames let the picker's count for the list be checked:
        // one number after the add and change.
        waitFor(() -> spinnerNames(numbers).contains("Tetangga=1"));

        click(rowButton(dialogRow("081255550002"), R.id.button_hapus));
        click(dialogView(android.R.id.button1));
        // After the delete the list's count falls to 0.
        waitFor(() -> spinnerNames(numbers).contains("Tetangga=0"));
    }

    /**
     * Opens the collective menu, chooses the operator and waits until at least two lists are in
     * the picker; callers reach the activity through the returned fragment.
     */
    static KolektifNumberFragment kolektifScreen() {
        NewTransaksiKolektif activity = open(NewTransaksiKolektif.class, 19);
        click(row(activity, "Telkomsel"));
        KolektifNumberFragment numbers = fragment(activity, KolektifNumberFragment.class);
        waitFor(() -> numbers.kolektifSpinner.getCount() >= 2);
        return numbers;
    }

    /** The lists of the picker, each as name=count, and the bare names. */
    static java.util.List<String> spinnerNames(KolektifNumberFragment numbers) {
        // Each list adds two entries, its bare name and name=count, so one contains check can test
        // either the name or the count.
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < numbers.kolektifSpinner.getCount(); i++) {
            KolektifListModel m = (KolektifListModel) numbers.kolektifSpinner.getItemAtPosition(i);
            out.add(m.getNama());
            out.add(m.getNama() + "=" + m.getCount());
        }
        return out;
    }

    static void rangeTab(TransaksiVoucherActivity activity, String first, String last) {
        VoucherTransaksiFragment input = fragment(activity, VoucherTransaksiFragment.class);
        // Index 1 is the second tab; idle lets the range fragment attach before it is looked up.
        input.tabLayout.getTabAt(1).select();
        idle();
        View range = fragment(activity, VoucherRangeFragment.class).getView();
        type(range, R.id.nomor_input_awal, first);
        type(range, R.id.nomor_input_akhir, last);
    }

    // ------------------------------------------------------------------ helpers

    static String text(View root, int layoutId) {
        View v = root.findViewById(layoutId);
        // The id may belong to a TextInputLayout or directly to an EditText; the text of the inner
        // or the given EditText is read.
        EditText edit = v instanceof TextInputLayout ? ((TextInputLayout) v).getEditText() : (EditText) v;
        // String.valueOf turns a null text into the string null instead of throwing.
        return String.valueOf(edit.getText());
    }

    /** The list row of a shown dialog that shows this text. */
    static View dialogRow(String text) {
        // waitFor retries the search until a row is found, returning the first non-null result.
        return waitFor(() -> {
            java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
            // Newest dialogs are searched first, and dismissed ones still listed are skipped, so
            // the row of the sheet on top wins.
            for (int i = shown.size() - 1; i >= 0; i--) {
                View v = shown.get(i).isShowing() ? rowIn(shown.get(i).getWindow().getDecorView(), text) : null;
                if (v != null) return v;
            }
            return null;
        });
    }

    static View rowButton(View row, int id) {
        return row.findViewById(id);
    }

    /** The saved numbers the number field loaded from the server. */
    static java.util.List<String> savedNumbers(View root) {
        // The number field is the TujuanTransaksiEditText inside the layout's nomor_input_text.
        TujuanTransaksiEditText edit = (TujuanTransaksiEditText) ((TextInputLayout) root.findViewById(R.id.nomor_input_text)).getEditText();
        // The list stays null until the server's numbers have loaded, so an empty list means none
        // were returned.
        waitFor(() -> edit.resellerNumbers != null);
        java.util.List<String> out = new java.util.ArrayList<>();
        // Each saved number is listed as name=number.
        for (ResellerNomorTujuanModel m : edit.resellerNumbers) out.add(m.getNama() + "=" + m.getNomor());
        return out;
    }
}
