/*
 * Robolectric tests that drive the account tab's money screens against the shared test server, and
 * check both what the screens show and what the server's user records hold afterwards. Each test
 * logs in through tapAccountCard. That helper builds MainActivity, waits for the user to load,
 * switches to the account tab, taps one card and returns the intent the card started; open then
 * builds that screen from the intent. The other helpers wait for dialogs, recycler rows and
 * fragments to appear, because the app finishes its work later on the main looper. Server state is
 * read back through field, so each assertion compares before and after values of the same record.
 */
package com.m23.iendipulsarelod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.m23.iendipulsarelod.activity.DownlineListActivity;
import com.m23.iendipulsarelod.activity.EditDownlineActivity;
import com.m23.iendipulsarelod.activity.HadiahActivity;
import com.m23.iendipulsarelod.activity.MainActivity;
import com.m23.iendipulsarelod.activity.PaymentDetailActivity;
import com.m23.iendipulsarelod.activity.RegisterDownlineActivity;
import com.m23.iendipulsarelod.activity.TopupActivity;
import com.m23.iendipulsarelod.activity.TransferSaldoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.PaymentFlowFragment;
import app.fragment.login.PinConfirmFragment;
import app.fragment.login.RegisterDownlineFragment;
import app.fragment.login.TopupMessageFragment;

/** J37..J44: deposit, commission, rewards and downlines, reached from the account tab. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest extends AppTestBase {
    /**
     * Login phone used by noCommissionIsRefused, which expects this user's redemption to be
     * refused.
     */
    private static final String DEWI_PHONE = "081355556666";

    /**
     * Reads a numeric property of user id from the test server, so tests compare the server's
     * state before and after an action rather than what a screen shows.
     */
    private static long field(String id, String name) {
        return server.user(id).get(name).getAsLong();
    }

    /** The home under the screens a test opens from it. */
    private static ActivityController<MainActivity> home;

    /** Opens the account tab of MainActivity (user loaded by getUser) and taps a card. */
    private static Intent tapAccountCard(String token, int card) {
        loginAs(token);
        // Kept in a static field so a test can later drive the home's lifecycle, as the transfer
        // test does when it restarts it to check the refreshed balance; each call replaces the
        // previous home.
        home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        // Waits until the view model's user is non-null, so the account tab is shown with the
        // logged-in user before any card is tapped.
        waitFor(() -> main.viewModel.user.getValue());
        main.bottomNavigation.setSelectedItemId(R.id.screen_main_tab_account);
        // The card may exist only once the tab has inflated, hence the wait. The komisi tests
        // ignore the returned intent and read the dialog the tap shows instead.
        waitFor(() -> main.<View>findViewById(card)).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume, so the returned screen is visible and its views
        // are ready.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The showing dialog whose texts contain {@code text}. */
    private static Dialog dialogWith(String text) {
        // Scans every dialog shown so far, not only the latest, because several can be stacked;
        // isShowing skips dismissed ones that still match, and null means none is found yet.
        return waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && screenText(d.getWindow().getDecorView()).contains(text)) return d;
            }
            return null;
        });
    }

    private static void ok(Dialog simple) {
        // Uses the app's own dialog_ok button, then idles the main looper so the click's follow-up
        // work, such as finishing the activity, has run before the test asserts.
        simple.findViewById(R.id.dialog_ok).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, String text) {
        // A RecyclerView binds only the holders it lays out, so findViewHolderForAdapterPosition
        // is null for rows off screen. Each position is therefore scrolled to, and the looper
        // idled so layout binds it, before its text is read. An empty adapter or no match gives
        // null.
        return waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
                if (h != null && screenText(h.itemView).contains(text)) return h.itemView;
            }
            return null;
        });
    }

    // ---------------------------------------------------------------- J37 top up

    private TopupActivity topup() {
        return open(TopupActivity.class, tapAccountCard(BUDI_PHONE, R.id.card_isisaldo));
    }

    private static PaymentFlowFragment paymentSheet(TopupActivity a) {
        // The payment method sheet is found by its fragment tag; it is only added after btn_topup
        // passes the amount check.
        return waitFor(() -> (PaymentFlowFragment) a.getSupportFragmentManager().findFragmentByTag("payment_method_dialog_fragment"));
    }

    private static String messageScreen(TopupActivity a) {
        // First waits for a TopupMessageFragment whose view exists, then for its text to contain
        // the bank name, which marks the transfer details as loaded; the whole screen text is
        // returned for the caller's checks.
        TopupMessageFragment f = waitFor(() -> {
            for (Fragment x : a.getSupportFragmentManager().getFragments())
                if (x instanceof TopupMessageFragment && x.getView() != null) return (TopupMessageFragment) x;
            return null;
        });
        return waitFor(() -> {
            String text = screenText(f.getView());
            return text.contains("BCA") ? text : null;
        });
    }

    @Test
    public void manualTopupGivesTheExactAmountAndTheBankAccounts() {
        TopupActivity a = topup();
        a.findViewById(R.id.card_100k).performClick();
        a.findViewById(R.id.btn_topup).performClick();
        PaymentFlowFragment sheet = paymentSheet(a);
        // ticketCard is the sheet's choice this manual test uses; it leads to the message fragment
        // instead of a gateway.
        waitFor(() -> sheet.categoryFragment.ticketCard).performClick();
        String screen = messageScreen(a);
        assertTrue(screen, screen.contains("Secure Payment"));
        // (?s) lets . cross the line breaks of the joined screen text; the pattern accepts an
        // optional space after Rp and either separator, so "Rp 100.482" and "Rp100,007" both pass.
        assertTrue(screen, screen.matches("(?s).*Rp ?100[.,]\\d{3}.*"));
        assertTrue(screen, screen.contains("1234567890"));
    }

    @Test
    public void gatewayTopupOpensThePaymentDetail() {
        TopupActivity a = topup();
        a.findViewById(R.id.card_50k).performClick();
        a.findViewById(R.id.btn_topup).performClick();
        PaymentFlowFragment sheet = paymentSheet(a);
        RecyclerView methods = waitFor(() -> sheet.categoryFragment.recyclerView);
        row(methods, "QRIS").findViewById(R.id.card_payment_method).performClick();
        // The items dialog is recognised by its screen_payment_items_ok button rather than by
        // text, since the latest dialog could still be an earlier one.
        Dialog items = waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.findViewById(R.id.screen_payment_items_ok) != null ? d : null;
        });
        // The items dialog must show the total 50.350 for the 50k card with this method.
        assertTrue(screenText(items.getWindow().getDecorView()), screenText(items.getWindow().getDecorView()).contains("50.350"));
        items.findViewById(R.id.screen_payment_items_ok).performClick();
        Intent next = waitFor(() -> shadowOf(a).getNextStartedActivity());
        assertEquals(PaymentDetailActivity.class.getName(), next.getComponent().getClassName());
        // The payment detail receives the new payment's id as a string extra, and it must parse as
        // a positive integer.
        assertTrue(Integer.parseInt(next.getStringExtra("paymentid")) > 0);
        // The top-up screen finishes once it hands over to the payment detail.
        assertTrue(a.isFinishing());
    }

    @Test
    public void anOpenTicketShowsItsTransferAgain() {
        TopupActivity a = topup();
        View open = row(a.ticketRecycler, "Menunggu");
        // Only the row showing "Menunggu" is tapped; this lookup proves that a "Sukses" ticket is
        // listed as well.
        row(a.ticketRecycler, "Sukses");
        open.performClick();
        String screen = messageScreen(a);
        // The reopened message must show that ticket's own amount, 100.123 or 100,123, not a fresh
        // one.
        assertTrue(screen, screen.matches("(?s).*100[.,]123.*"));
    }

    @Test
    public void topupAmountIsCheckedHereAndByTheServer() {
        TopupActivity a = topup();
        // With no amount entered, the click must stop at the local check: no payment sheet is
        // added and nominalLayout shows an error.
        a.findViewById(R.id.btn_topup).performClick();
        assertNull(a.getSupportFragmentManager().findFragmentByTag("payment_method_dialog_fragment"));
        assertTrue(String.valueOf(a.nominalLayout.getError()).length() > 0);

        // 5000 passes the local check but is refused by the server, which shows "Top Up Gagal"
        // once the manual method is chosen.
        a.nominalLayout.getEditText().setText("5000");
        a.findViewById(R.id.btn_topup).performClick();
        waitFor(() -> paymentSheet(a).categoryFragment.ticketCard).performClick();
        dialogWith("Top Up Gagal");
    }

    // ---------------------------------------------------------------- J38 commission

    @Test
    public void commissionIsRedeemedToBalance() {
        // komisi must be above zero, otherwise the sum and zero checks below would hold without
        // any redemption taking place.
        long saldo = field("100001", "saldo"), komisi = field("100001", "komisi");
        assertTrue(komisi > 0);
        tapAccountCard(BUDI_PHONE, R.id.card_komisi);
        // The komisi card opens a confirm dialog instead of a new screen, so the intent
        // tapAccountCard returns is not used here.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The amount is quoted as "Rp." followed by the raw number, e.g. "Rp.25000" for komisi
        // 25000, with no grouping.
        assertTrue(screenText(confirm.getWindow().getDecorView()).contains("Rp." + komisi));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialogWith("Penukaran Berhasil");
        // The whole komisi moves into saldo: the server must show the sum and a komisi of zero.
        assertEquals(saldo + komisi, field("100001", "saldo"));
        assertEquals(0, field("100001", "komisi"));
    }

    @Test
    public void noCommissionIsRefused() {
        tapAccountCard(DEWI_PHONE, R.id.card_komisi);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialogWith("Penukaran Gagal");
    }

    // ---------------------------------------------------------------- J39 rewards

    private HadiahActivity rewards() {
        return open(HadiahActivity.class, tapAccountCard(BUDI_PHONE, R.id.card_tukarpoin));
    }

    @Test
    public void pointsAreExchangedForAReward() {
        long poin = field("100001", "poin");
        HadiahActivity a = rewards();
        // Each reward row has its own btn_tukar, and the row is found by the reward's label.
        row(a.recyclerView, "Saldo Rp 10.000").findViewById(R.id.btn_tukar).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(screenText(confirm.getWindow().getDecorView()).contains("100 poin untuk Saldo Rp 10.000"));
        // android.R.id.button1 is the positive button of an AlertDialog.
        confirm.findViewById(android.R.id.button1).performClick();
        ok(dialogWith("Penukaran Berhasil"));
        // Exactly 100 points are taken, the amount the confirm quoted, and the rewards screen
        // closes.
        assertEquals(poin - 100, field("100001", "poin"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void tooFewPointsAreRefused() {
        long poin = field("100001", "poin");
        HadiahActivity a = rewards();
        // This reward is expected to cost more points than the user has, so poin stays the same
        // and the screen stays open.
        row(a.recyclerView, "Smartphone").findViewById(R.id.btn_tukar).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ok(dialogWith("Penukaran Gagal"));
        assertEquals(poin, field("100001", "poin"));
        assertFalse(a.isFinishing());
    }

    // ---------------------------------------------------------------- J40..J44 downlines

    private DownlineListActivity downlines() {
        return open(DownlineListActivity.class, tapAccountCard(BUDI_PHONE, R.id.card_daftaragen));
    }

    /** Taps the downline's row and picks an item (0 edit, 1 transfer, 2 status) of its options. */
    private static void option(DownlineListActivity a, String name, int which) {
        row(a.agentList, name).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // Fires the dialog's item listener with position and id both set to which, and passes no
        // item view; idling then lets the chosen action start its screen or request.
        options.getListView().performItemClick(null, which, which);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void downlinesAreListedAndSearched() {
        DownlineListActivity a = downlines();
        row(a.agentList, "Siti Aminah");
        row(a.agentList, "Dewi Lestari");
        // The total on the list screen must equal the server's downline count written as a plain
        // decimal string.
        assertEquals(String.valueOf(field("100001", "downline")), a.totalAgentText.getText().toString());
        // The test expects lowercase "siti" to match the capitalised name, leaving exactly one
        // row.
        a.searchInput.getEditText().setText("siti");
        // getChildCount counts laid-out rows, so a count of 1 means the filter has been applied
        // and laid out.
        waitFor(() -> a.agentList.getChildCount() == 1);
        assertTrue(screenText(a.agentList).contains("Siti Aminah"));
    }

    @Test
    public void aDownlineIsRegistered() {
        DownlineListActivity list = downlines();
        list.findViewById(R.id.tambahagen_btn).performClick();
        // Tapping add finishes the list screen, and the register screen's intent is read from that
        // finished list.
        assertTrue(list.isFinishing());
        RegisterDownlineActivity a = open(RegisterDownlineActivity.class, shadowOf(list).getNextStartedActivity());
        RegisterDownlineFragment f = a.formFragment;
        // Waits until the district spinner has items, so a district is selected before submitting;
        // the last assertion checks the saved distrik is not "0".
        waitFor(() -> f.districtSpinner.getAdapter() != null && f.districtSpinner.getAdapter().getCount() > 0);
        f.nameLayout.getEditText().setText("Rina Kartika");
        f.addressLayout.getEditText().setText("Jl. Sudirman 5");
        f.markupLayout.getEditText().setText("150");
        f.phoneLayout.getEditText().setText("0812");
        f.registerButton.performClick();
        // The 4-digit phone is refused locally, and the error text is expected to mention 10.
        assertTrue(String.valueOf(f.phoneLayout.getError()).contains("10"));

        f.phoneLayout.getEditText().setText("081377778888");
        // Read just before the valid submit, so the +1 below counts only this registration.
        long before = field("100001", "downline");
        f.registerButton.performClick();
        ok(dialogWith("Registrasi Berhasil"));
        assertTrue(a.isFinishing());
        assertEquals(before + 1, field("100001", "downline"));
        // A fresh list is opened from a new home to find the new downline's id in text_nomor, then
        // its stored phone, markup 150, upline 100001 and a chosen district are checked.
        DownlineListActivity again = downlines();
        String id = ((android.widget.TextView) row(again.agentList, "Rina Kartika").findViewById(R.id.text_nomor)).getText().toString();
        assertEquals("081377778888", server.user(id).get("hp").getAsString());
        assertEquals(150, server.user(id).get("markup").getAsInt());
        assertEquals("100001", server.user(id).get("upline").getAsString());
        assertFalse("0".equals(server.user(id).get("distrik").getAsString()));
    }

    @Test
    public void aDownlinesMarkupIsEdited() {
        DownlineListActivity list = downlines();
        option(list, "Siti Aminah", 0);
        EditDownlineActivity a = open(EditDownlineActivity.class, shadowOf(list).getNextStartedActivity());
        a.markupInput.getEditText().setText("");
        a.updateButton.performClick();
        // An empty markup is refused with exactly this message, and no dialog of any kind is left
        // showing.
        assertEquals("Markup minimal 1 digit", String.valueOf(a.markupInput.getError()));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        a.markupInput.getEditText().setText("250");
        a.updateButton.performClick();
        ok(dialogWith("Sukses"));
        assertTrue(a.isFinishing());
        // The edit must reach the server record of 100002, the user behind the tapped row.
        assertEquals(250, field("100002", "markup"));
    }

    @Test
    public void anInactiveDownlineIsActivated() {
        // Starts from an inactive record so that the change is visible; option 2 is the status
        // item.
        assertEquals(0, field("100004", "aktif"));
        DownlineListActivity list = downlines();
        option(list, "Dewi Lestari", 2);
        ok(dialogWith("diaktifkan"));
        assertEquals(1, field("100004", "aktif"));
        // The adapter's allItems must come to hold 100004 as active, so the list's own data
        // reflects the change and not only the server.
        waitFor(() -> list.agentAdapter.allItems.stream().anyMatch(u -> u.getId().equals("100004") && u.getAktif()));
    }

    private TransferSaldoActivity transferTo(String name) {
        DownlineListActivity list = downlines();
        // Option 1 of the row's menu starts the transfer screen for that downline.
        option(list, name, 1);
        return open(TransferSaldoActivity.class, shadowOf(list).getNextStartedActivity());
    }

    private static void send(TransferSaldoActivity a, String nominal, String pin) {
        a.nominalInput.getEditText().setText(nominal);
        a.transferButton.performClick();
        // The PIN fragment tagged "pin" appears only after a non-empty amount, and its pinInput
        // may be null until the fragment's view exists, hence both waits.
        PinConfirmFragment p = waitFor(() -> (PinConfirmFragment) a.getSupportFragmentManager().findFragmentByTag("pin"));
        waitFor(() -> p.pinInput).setText(pin);
        p.okButton.performClick();
    }

    @Test
    public void balanceIsTransferredToADownlineAndARepeatIsAsked() {
        long mine = field("100001", "saldo"), theirs = field("100002", "saldo");
        TransferSaldoActivity a = transferTo("Siti Aminah");
        send(a, "12345", "1234");
        ok(dialogWith("Transfer Berhasil"));
        assertTrue(a.isFinishing());
        assertEquals(mine - 12345, field("100001", "saldo"));
        assertEquals(theirs + 12345, field("100002", "saldo"));
        // Back at the front, the home and account tab show the balance the server now has.
        home.pause().stop().restart().resume();
        waitFor(() -> String.valueOf(mine - 12345).equals(home.get().viewModel.user.getValue().getSaldo()));

        // The same amount to the same downline a second time is asked about as a double
        // transaction. Nothing moves until btn_ok confirms; then the second 12345 goes, 24690 in
        // all.
        TransferSaldoActivity again = transferTo("Siti Aminah");
        send(again, "12345", "1234");
        Dialog ask = dialogWith("Transaksi Double");
        assertEquals(mine - 12345, field("100001", "saldo"));
        ask.findViewById(R.id.btn_ok).performClick();
        ok(dialogWith("Transfer Berhasil"));
        assertEquals(mine - 2 * 12345, field("100001", "saldo"));
        assertEquals(theirs + 2 * 12345, field("100002", "saldo"));
    }

    @Test
    public void anEmptyAmountOrAWrongPinTransfersNothing() {
        long mine = field("100001", "saldo");
        TransferSaldoActivity a = transferTo("Siti Aminah");
        // An empty amount is stopped before the PIN step: the input shows "Tidak Boleh Kosong" and
        // no "pin" fragment is added.
        a.transferButton.performClick();
        assertEquals("Tidak Boleh Kosong", String.valueOf(a.nominalInput.getError()));
        assertNull(a.getSupportFragmentManager().findFragmentByTag("pin"));
        // The server refuses PIN 9999, so saldo is unchanged and the transfer screen stays open
        // for another try.
        send(a, "1000", "9999");
        dialogWith("PIN yang Anda masukkan salah");
        assertEquals(mine, field("100001", "saldo"));
        assertFalse(a.isFinishing());
    }
}
