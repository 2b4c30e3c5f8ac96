/*
 * Drives the home tab and the menu screens it opens through Robolectric, checking what each screen
 * shows and which activity it starts next. Each test builds an activity, reads its visible text or
 * finds a view by its exact text, clicks it, and then builds the following screen from the next
 * started intent that was recorded, so a chain of screens runs in order within one test. The
 * static helpers home, find and tap are also used by other test classes. Every test ends by
 * checking that the server stub recorded no error logs.
 */
package com.m23.iendipulsarelod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.m23.iendipulsarelod.activity.KategoriMenuActivity;
import com.m23.iendipulsarelod.activity.LoginActivity;
import com.m23.iendipulsarelod.activity.MainActivity;
import com.m23.iendipulsarelod.activity.SubMenuActivity;
import com.m23.iendipulsarelod.activity.TopupActivity;
import com.m23.iendipulsarelod.activity.WebviewActivity;
import com.m23.iendipulsarelod.activity.transaksi.NewTransaksiNominalActivity;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J2-J5: the home tab, its banners, the full menu list of a category, sub-menus and web menus. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends AppTestBase {

    /** Every step of these jobs runs without the app reporting an error to the server. */
    @After
    public void noErrorReported() {
        // Runs after each test, so a flow that passes its own assertions still fails if the app
        // logged an error; the log list itself is the failure message.
        assertTrue(server.errorLogs().toString(), server.errorLogs().isEmpty());
    }

    /**
     * Builds and fully sets up the home activity with the given intent and returns only once its
     * text contains the Pascabayar label, which means the menu list has loaded; the tests pass an
     * intent with a null user extra when they want a guest home.
     */
    static MainActivity home(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> screenText(main.getWindow().getDecorView()).contains("Pascabayar"));
        return main;
    }

    /** The view showing exactly this text, or null. */
    static TextView find(View view, String text) {
        // A view that is not visible ends the search for its whole subtree, so a matching label
        // inside a hidden container is never returned.
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares against the CharSequence itself, so styled text matches too; only
        // the whole text counts, never a substring.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The search is depth-first in child order, so when two views show the same label the
            // one earlier in the tree wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the list cell (the clickable view) that shows this text. */
    static void tap(Activity activity, String text) {
        // waitFor repeats the search until the text appears, which covers lists that fill in only
        // after a network reply.
        View view = waitFor(() -> find(activity.getWindow().getDecorView(), text));
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /**
     * The test user logs in before home is built, so home works from the stored session instead of
     * a user extra; the wait holds until both the name and the running text show, and every check
     * then reads that one snapshot.
     */
    @Test
    public void loggedInHomeShowsBalanceRunningTextBannersAndMenus() {
        loginAs(BUDI_PHONE);
        MainActivity main = home(new Intent());
        String screen = waitFor(() -> {
            String text = screenText(main.getWindow().getDecorView());
            return text.contains("Budi Santoso") && text.contains("Selamat datang!") ? text : null;
        });
        assertTrue(screen, screen.contains("500.000"));
        assertTrue(screen, screen.contains("Selamat datang! Ini server pengganti"));
        assertTrue(screen, screen.contains("Prabayar") && screen.contains("PLN"));
        // The guest card is hidden once a user is loaded.
        assertEquals(View.GONE, main.findViewById(R.id.card_home_guest).getVisibility());
        ViewPager2 banners = main.findViewById(R.id.viewpager_banner);
        // The adapter is waited for because it is attached only after the banner reply; the server
        // gives three banners.
        assertEquals(3, waitFor(() -> banners.getAdapter()).getItemCount());
        main.findViewById(R.id.btn_topup).performClick();
        assertEquals(TopupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestHomeShowsLoginButtonThatOpensLogin() {
        // A null user extra makes home show the guest card with its login prompt and no balance
        // label.
        MainActivity main = home(new Intent().putExtra("user", (Parcelable) null));
        String screen = screenText(main.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Masuk untuk mulai bertransaksi") && !screen.contains("Saldo"));
        main.findViewById(R.id.btn_masuk).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tappingABannerOpensItsLinkOnlyWhenItIsAWebAddress() {
        MainActivity main = home(new Intent().putExtra("user", (Parcelable) null));
        ViewPager2 banners = main.findViewById(R.id.viewpager_banner);
        RecyclerView pages = (RecyclerView) banners.getChildAt(0);
        // Waiting for the automatic move to page 1 shows that the carousel timer runs; jumping
        // back to page 0 without animation keeps the pages still for the view holder lookups.
        waitFor(() -> banners.getCurrentItem() == 1);   // the carousel moves on by itself
        banners.setCurrentItem(0, false);
        // A page's view holder exists only after layout, so the lookup is waited for before the
        // click.
        waitFor(() -> pages.findViewHolderForAdapterPosition(0));
        pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageview_banner).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The first banner's link is a web address, so the click starts a VIEW intent carrying
        // exactly that address.
        assertEquals("https://example.com/promo", browser.getDataString());

        banners.setCurrentItem(2, false);
        View third = waitFor(() -> pages.findViewHolderForAdapterPosition(2)).itemView;
        third.findViewById(R.id.imageview_banner).performClick();
        // The third banner's link is not a web address, so clicking it starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void moreCellListsTheWholeCategoryAndASubMenuOpensItsScreen() {
        MainActivity main = home(new Intent().putExtra("user", (Parcelable) null));
        // Home shows only part of the category, so this item is absent until the full list opens.
        assertNull(find(main.getWindow().getDecorView(), "XL Sidompul"));
        tap(main, "Lainnya");
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(KategoriMenuActivity.class.getName(), more.getComponent().getClassName());

        // The category screen is built from the very intent that home started, so it receives the
        // same extras.
        KategoriMenuActivity kategori = Robolectric.buildActivity(KategoriMenuActivity.class, more).setup().get();
        String all = screenText(kategori.getWindow().getDecorView());
        assertTrue(all, all.contains("Prabayar") && all.contains("XL Sidompul") && all.contains("Simple Promo"));
        tap(kategori, "E-Wallet");
        Intent sub = shadowOf(kategori).getNextStartedActivity();
        assertEquals(SubMenuActivity.class.getName(), sub.getComponent().getClassName());
        // Choosing a sub-menu also finishes the category screen, so back from the sub-menu leads
        // to home.
        assertTrue(kategori.isFinishing());

        SubMenuActivity subMenu = Robolectric.buildActivity(SubMenuActivity.class, sub).setup().get();
        String subs = screenText(subMenu.getWindow().getDecorView());
        assertTrue(subs, subs.contains("Topup DANA nominal bebas") && subs.contains("GoPay"));
        tap(subMenu, "DANA");
        Intent dana = shadowOf(subMenu).getNextStartedActivity();
        assertEquals(NewTransaksiNominalActivity.class.getName(), dana.getComponent().getClassName());
        // The chosen menu travels as a Parcelable under the key menu; its name is checked.
        assertEquals("DANA", ((KategoriMenuModel) dana.getParcelableExtra("menu")).getNama());
    }

    @Test
    public void webMenuOpensItsPageInTheAppWithJavaScript() {
        MainActivity main = home(new Intent().putExtra("user", (Parcelable) null));
        RecyclerView categories = main.findViewById(R.id.kategoriListView);
        // Scrolling makes sure the third category row is laid out and has a view holder.
        categories.scrollToPosition(2);
        View lainnya = waitFor(() -> categories.findViewHolderForAdapterPosition(2)).itemView;
        // Child 8 of that row's inner list is its more cell; clicking it by position reaches the
        // same category screen as tapping by text.
        View moreCell = ((RecyclerView) lainnya.findViewById(R.id.kategoriMenuListView)).getChildAt(8);
        moreCell.performClick();
        KategoriMenuActivity kategori = Robolectric.buildActivity(KategoriMenuActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        tap(kategori, "Info");
        Intent web = shadowOf(kategori).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());

        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, web).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        // The web menu loads the server's base address into the WebView.
        assertEquals(server.baseUrl(), shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The page title shows the menu name.
        assertNotNull(find(page.getWindow().getDecorView(), "Info"));

        // Back first walks the page history, then leaves the screen.
        shadowOf(webView).pushEntryToHistory(server.baseUrl());
        // With two history entries, the first back press calls goBack once and keeps the screen
        // open, and the second press finishes it.
        shadowOf(webView).pushEntryToHistory(server.baseUrl() + "promo");
        page.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
