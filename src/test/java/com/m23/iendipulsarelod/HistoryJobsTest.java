/*
 * Robolectric tests of the home's history pages, the inbox tab and the handling of push messages,
 * each checked through the text the screens show and the intents they start. A fresh MainActivity
 * is built for each check and kept in main, because the row-tap tests read the next started
 * activity from it. openTab and historyTab select the bottom history tab and then a page by
 * position, idling the main looper after each step so fragments and loads run. tabText adds a tap
 * on a range card and waits for an expected string, and rowWith, rows and text read what the lists
 * show.
 */
package com.m23.iendipulsarelod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.firebase.messaging.RemoteMessage;
import com.m23.iendipulsarelod.activity.MainActivity;
import com.m23.iendipulsarelod.activity.PaymentDetailActivity;
import com.m23.iendipulsarelod.activity.TransaksiDetailActivity;
import com.m23.iendipulsarelod.models.objects.HistoryTransaksiModel;
import com.m23.iendipulsarelod.network.FirebaseCloudMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.fragment.login.HistoryFragment;
import app.fragment.login.InboxFragment;
import app.history.TransaksiHistoryFragment;

/** J26 to J32: the history tabs, the inbox and push messages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class HistoryJobsTest extends AppTestBase {
    /**
     * The activity the current test built, set by openTab or by the test itself and read for the
     * intents its taps start.
     */
    private MainActivity main;

    @Before
    public void login() {
        // Runs before each test so every screen opens logged in as the same user.
        loginAs(BUDI_PHONE);
    }

    /** J26: the Transaksi tab lists today's transactions; "7 hari" widens the range; a row opens its detail. */
    @Test
    public void transactionHistoryByRangeOpensDetail() {
        Fragment tab = openTab(0);
        // waitFor keeps polling while the supplier gives null, so this returns the whole tab text
        // once today's item is in it.
        String today = waitFor(() -> text(tab).contains("Token PLN 20.000") ? text(tab) : null);
        // A transaction outside today's range must be absent before "7 hari" is tapped.
        assertTrue(!today.contains("Telkomsel 10.000"));

        tab.getView().findViewById(R.id.hari7_card).performClick();
        String week = waitFor(() -> text(tab).contains("Telkomsel 10.000") ? text(tab) : null);
        assertTrue(week.contains("31.250"));

        RecyclerView list = tab.getView().findViewById(R.id.transaksi_recyclerview);
        rowWith(list, "Telkomsel 10.000").performClick();
        // getNextStartedActivity takes the intent the row tap started off the activity's queue.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TransaksiDetailActivity.class.getName(), next.getComponent().getClassName());
        // The row hands its whole model as the "transaksi" extra; its id ties it to the tapped
        // row.
        assertEquals("90001", ((HistoryTransaksiModel) next.getParcelableExtra("transaksi")).getId());
    }

    /** J26: "Pilih tanggal" opens the range picker; the picked range reloads the list. */
    @Test
    public void pickedRangeReloadsTransactions() {
        TransaksiHistoryFragment tab = (TransaksiHistoryFragment) openTab(0);
        waitFor(() -> rows(tab) > 0);
        tab.getView().findViewById(R.id.pilihtanggal_card).performClick();
        // Idles so the picker fragment is added before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the picker empties the list until a range is confirmed.
        assertEquals(0, rows(tab));
        MaterialDatePicker<?> picker = (MaterialDatePicker<?>) main.getSupportFragmentManager().findFragmentByTag("DATE_PICKER");
        View dialog = picker.getDialog().getWindow().getDecorView();
        // Today is given in UTC milliseconds, the form in which the picker's day items are matched
        // here.
        AdapterView<?> month = monthOf(dialog, MaterialDatePicker.todayInUtcMilliseconds());
        for (int i = 0; i < month.getCount(); i++) {
            if (Long.valueOf(MaterialDatePicker.todayInUtcMilliseconds()).equals(month.getItemAtPosition(i))) {
                // Two clicks on the same day: a range picker takes the first as start and the
                // second as end, giving a one-day range.
                month.performItemClick(month.getChildAt(i), i, i);
                month.performItemClick(month.getChildAt(i), i, i);
            }
        }
        dialog.findViewById(com.google.android.material.R.id.confirm_button).performClick();
        waitFor(() -> rows(tab) > 0);
        // The label must show the confirmed range as two dash-separated dates joined by " / ".
        assertTrue(tab.dateText.getText().toString().matches("\\d+-\\d+-\\d+ / \\d+-\\d+-\\d+"));
    }

    /** The picker's month grid that holds this day. */
    private static AdapterView<?> monthOf(View view, long day) {
        // Depth-first search: an AdapterView whose items contain the day is the month grid;
        // Long.equals matches only a boxed Long of the same value.
        if (view instanceof AdapterView) {
            AdapterView<?> grid = (AdapterView<?>) view;
            for (int i = 0; i < grid.getCount(); i++) if (Long.valueOf(day).equals(grid.getItemAtPosition(i))) return grid;
        }
        // An AdapterView is also a ViewGroup, so a grid without the day is still searched through
        // its children; the search gives null if no grid holds the day.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> found = monthOf(((ViewGroup) view).getChildAt(i), day);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** J26: 18 rows make a page; scrolling to the end fetches the next page of the same range. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void transactionHistoryPagesOnScroll() {
        // The method's small screen replaces the class's tall one, so the first page overflows the
        // list and scrolling has an end to reach.
        TransaksiHistoryFragment tab = (TransaksiHistoryFragment) openTab(0);
        tab.getView().findViewById(R.id.hari30_card).performClick();
        // Waiting for id 90001 makes sure the first page of the 30-day range is in before rows are
        // counted.
        waitFor(() -> tab.adapter.items.stream().anyMatch(i -> i.value != null && "90001".equals(i.value.getId())));
        assertEquals(18, rows(tab));
        RecyclerView list = tab.getView().findViewById(R.id.transaksi_recyclerview);
        // Twenty scrolls of 2000 pixels take the list past its last row, which must bring the next
        // page.
        for (int i = 0; i < 20; i++) list.scrollBy(0, 2000);
        waitFor(() -> tab.adapter.items.stream().anyMatch(i -> i.value != null && "89001".equals(i.value.getId())));
        // The next page adds 4 distinct ids: 18 + 4 = 22.
        assertEquals(22, rows(tab));
    }

    private static long rows(TransaksiHistoryFragment tab) {
        // Counts distinct ids of the items that carry a value; items without one are left out, and
        // an id that shows up twice in the items counts once.
        return tab.adapter.items.stream().filter(i -> i.value != null).map(i -> i.value.getId()).distinct().count();
    }

    /** J27: the recap groups the week's successful transactions by product; the failed one is left out. */
    @Test
    public void recapGroupsSuccessfulTransactions() {
        String text = tabText(1, R.id.hari7_card, "S10");
        // PLN20 and 10.750 must show while SM20, the failed one, and "Jumlah" must not; the page
        // text is the failure message so a failed run shows what was on screen.
        assertTrue(text, text.contains("PLN20") && text.contains("10.750") && !text.contains("SM20") && !text.contains("Jumlah"));
    }

    /** J28: the Bayar tab lists the pending gateway payment; a tap opens it by its id. */
    @Test
    public void paymentHistoryOpensThePayment() {
        Fragment tab = openTab(2);
        String text = waitFor(() -> text(tab).contains("54.000") ? text(tab) : null);
        assertTrue(text, text.contains("Pending"));
        RecyclerView list = tab.getView().findViewById(R.id.transaksi_recyclerview);
        rowWith(list, "54.000").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PaymentDetailActivity.class.getName(), next.getComponent().getClassName());
        // The row passes only the payment id, not a model, to the detail screen.
        assertEquals("95001", next.getStringExtra("paymentid"));
    }

    /** J29: the week's balance mutations, the refund of the failed purchase among them, with their sum. */
    @Test
    public void balanceMutationsOfTheWeek() {
        String text = tabText(3, R.id.hari7_card, "Refund transaksi gagal");
        // Both amounts must show beside the ticket deposit line.
        assertTrue(text, text.contains("Deposit tiket #93002") && text.contains("468.750") && text.contains("490.250"));
    }

    /** J30a: the month's reward redemptions. */
    @Test
    public void redeemHistoryOfTheMonth() {
        String text = tabText(4, R.id.hari30_card, "Saldo Rp 10.000");
        assertTrue(text, text.contains("100 Poin") && text.contains("Selesai"));
    }

    /** J30b: the month's balance transfers to downlines. */
    @Test
    public void transferHistoryOfTheMonth() {
        String text = tabText(5, R.id.hari30_card, "Siti Aminah");
        assertTrue(text, text.contains("100002") && text.contains("50.000"));
    }

    /** J30c: the month's commissions with their sum. */
    @Test
    public void commissionHistoryOfTheMonth() {
        String text = tabText(6, R.id.hari30_card, "Komisi bulan lalu");
        assertTrue(text, text.contains("Komisi XL 10.000 dari Siti Aminah") && text.contains("15.000"));
    }

    /** The history's last page lists the month's inbox messages. */
    @Test
    public void inboxHistoryOfTheMonth() {
        String text = tabText(7, R.id.hari30_card, "Token PLN 20.000");
        assertTrue(text, text.contains("Jangan berikan PIN"));
    }

    /** J31: today's inbox; a message about a transaction opens its detail, the others open nothing. */
    @Test
    public void todaysInboxOpensTransaction() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNavigation.setSelectedItemId(R.id.screen_main_tab_inbox);
        shadowOf(Looper.getMainLooper()).idle();
        InboxFragment inbox = (InboxFragment) main.getSupportFragmentManager().findFragmentById(R.id.screen_main_container);
        String text = waitFor(() -> text(inbox).contains("Token PLN 20.000") ? text(inbox) : null);
        // The inbox lists only today's messages, so "Telkomsel 10.000" from an earlier day must be
        // missing.
        assertTrue(text, text.contains("Jangan berikan PIN") && !text.contains("Telkomsel 10.000"));

        rowWith(inbox.inboxRecycler, "Token PLN 20.000").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TransaksiDetailActivity.class.getName(), next.getComponent().getClassName());
        // A message about a transaction hands its idtrx to the detail screen.
        assertEquals("90003", next.getStringExtra("idtrx"));
        rowWith(inbox.inboxRecycler, "Jangan berikan PIN").performClick();
        // The earlier intent was already taken off the queue, so null here means the second tap
        // started nothing.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /** J32: a data-only push while the app is open pops up over the activity in front. */
    @Test
    public void dataPushShowsPopupOverCurrentActivity() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bundle has no gcm.notification keys, so the message carries data only.
        Bundle data = new Bundle();
        data.putString("title", "Promo Akhir Tahun");
        data.putString("body", "Diskon pulsa 10%");
        // The image URL points at the test server so the popup's image load gets an answer.
        data.putString("imgurl", server.baseUrl() + "img/promo.png");
        Robolectric.setupService(FirebaseCloudMessagingService.class).onMessageReceived(new RemoteMessage(data));
        // Idles so the popup posted to the main thread is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        String text = screenText(popup.getWindow().getDecorView());
        assertTrue(text, popup.isShowing() && text.contains("Promo Akhir Tahun") && text.contains("Diskon pulsa 10%"));
    }

    /** J32: notifications go to their channel by tipe; a transaction's opens its detail. */
    @Test
    public void notificationsArePostedOnTheirChannels() {
        FirebaseCloudMessagingService service = Robolectric.setupService(FirebaseCloudMessagingService.class);
        // Three notification messages that differ in tipe and idtrx; each tipe must route to its
        // own channel.
        service.onMessageReceived(push("Transaksi Sukses", "transaksi", "90001"));
        service.onMessageReceived(push("Login baru", "notif", null));
        service.onMessageReceived(push("Promo", null, null));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertEquals(3, all.size());
        // The transaction's notification is posted under its idtrx as a number, so it is looked up
        // by 90001.
        Notification trx = shadowOf(manager).getNotification(90001);
        assertEquals("Transaksi", trx.getChannelId());
        // The saved intent of the content PendingIntent shows which screen a tap on the
        // notification opens.
        Intent open = shadowOf(trx.contentIntent).getSavedIntent();
        assertEquals(TransaksiDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("90001", open.getStringExtra("idtrx"));
        // Notifications without an idtrx are found by channel and title instead of by id.
        assertTrue(all.stream().anyMatch(n -> "Login".equals(n.getChannelId())
                && "Login baru".equals(n.extras.getString(Notification.EXTRA_TITLE))));
        assertTrue(all.stream().anyMatch(n -> "Semua".equals(n.getChannelId())
                && "Promo".equals(n.extras.getString(Notification.EXTRA_TITLE))));
    }

    private static RemoteMessage push(String title, String tipe, String idtrx) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.notification.title", title);
        bundle.putString("gcm.notification.body", title + "!");
        // tipe and idtrx are left out of the bundle when null, so the service sees them as absent
        // rather than empty.
        if (tipe != null) bundle.putString("tipe", tipe);
        if (idtrx != null) bundle.putString("idtrx", idtrx);
        return new RemoteMessage(bundle);
    }

    private String tabText(int position, int rangeCard, String expected) {
        // Each call builds a fresh activity through openTab, so the range tap acts on a newly
        // loaded page.
        Fragment tab = openTab(position);
        tab.getView().findViewById(rangeCard).performClick();
        // Returns the full page text once the expected string shows, for the caller to check the
        // rest.
        return waitFor(() -> text(tab).contains(expected) ? text(tab) : null);
    }

    private Fragment openTab(int position) {
        // Builds and sets up a new MainActivity and keeps it in main, which the intent checks
        // read.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return historyTab(main, position);
    }

    /** Opens the history tab of the home and, in it, the page at this position. */
    static Fragment historyTab(MainActivity main, int position) {
        main.bottomNavigation.setSelectedItemId(R.id.screen_main_tab_history);
        // Idles so the navigation's fragment change is done before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        HistoryFragment history = (HistoryFragment) main.getSupportFragmentManager().findFragmentById(R.id.screen_main_container);
        // Selecting the tab moves the view pager; the idle after it lets that page be created.
        history.tabLayout.getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The tag is the one FragmentPagerAdapter gives its pages, built from the view pager id
        // and the position; the lookup gives null if that page has not been made.
        return history.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.history_viewpager + ":" + position);
    }

    private static View rowWith(RecyclerView list, String text) {
        // Only attached children are searched, so the row must be laid out on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (screenText(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // Fails the test with the text that was looked for.
        throw new AssertionError("no row with " + text);
    }

    private static String text(Fragment tab) {
        // Idles first so pending loads and list updates are drawn before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        return screenText(tab.getView());
    }
}
