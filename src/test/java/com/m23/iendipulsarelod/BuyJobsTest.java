/*
 * Robolectric tests that walk each buy screen from its home tile to a paid product and check how
 * much the purchase took off the saldo. Each test logs in first, opens a tile, enters a number,
 * picks a product or offer and pays with Saldo and PIN. buy and buyOffer wrap the paying steps and
 * give the saldo difference, so one assertEquals checks both that the purchase went through and
 * its price. The class runs on a 2000dp tall screen, which lets long product lists lay out more
 * rows at once for the text lookups.
 */
package com.m23.iendipulsarelod;

import static com.m23.iendipulsarelod.PaymentFlowTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J6-J13: the buy screens, each from its home tile to a paid product. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BuyJobsTest extends AppTestBase {

    /** Pays the product shown on screen with Saldo and PIN; gives what the purchase took off the saldo. */
    static long buy(Activity screen, String product) {
        // The saldo is read before the tap so the difference covers only this purchase; a purchase
        // that is refunded or never debited gives 0.
        long before = saldo();
        tap(screen, product);
        payWithSaldo(screen, "1234");
        // Waiting for the success text before reading the saldo again keeps the second read from
        // running ahead of the payment.
        waitText(screen, "Transaksi Berhasil");
        return before - saldo();
    }

    /** Pays an offer of a catalogue list (its "Beli" button) with Saldo and PIN; gives what it took off the saldo. */
    static long buyOffer(Activity screen, String offer) {
        long before = saldo();
        tapBeli(screen, offer);
        payWithSaldo(screen, "1234");
        waitText(screen, "Transaksi Berhasil");
        return before - saldo();
    }

    /** Taps the "Beli" button on the card of an offer. */
    static void tapBeli(Activity screen, String offer) {
        // waitText gives the view holding the offer name; the search starts there because every
        // card carries its own "Beli".
        View card = waitText(screen, offer);
        List<View> beli = new ArrayList<>();
        // Climbs one parent at a time until the subtree holds a "Beli" view, so the first match is
        // the button of the nearest enclosing card, not one of a neighbouring card further up.
        while (beli.isEmpty()) {
            card = (View) card.getParent();
            all(card, "Beli", beli);
        }
        clickable(beli.get(0)).performClick();
    }

    /** J6, type 2: a number matching one operator shows that operator's tab of products. */
    @Test
    public void j6BuyDataWithTheOperatorFoundFromThePrefix() {
        loginAs(BUDI_PHONE);
        Activity screen = withOperators(open(tapHomeTile("Paket Data")));
        // The prefix picks the operator, and the screen then shows that operator's tab, where
        // "Indosat Data 3GB" must be found.
        enterNumber(screen, "081561110006", "Lanjut");
        assertEquals(25000, buy(screen, "Indosat Data 3GB"));
    }

    /** J6: a number whose prefix no operator of the menu has is refused before any product shows. */
    @Test
    public void j6NumberWithoutOperatorIsRefused() {
        loginAs(BUDI_PHONE);
        Activity screen = withOperators(open(tapHomeTile("Paket Data")));
        // No operator of the menu has this prefix, so the test only waits for the refusal text; no
        // product is tapped and the saldo is never read.
        enterNumber(screen, "099961110017", "Lanjut");
        waitText(screen, "Operator Tidak Ada");
    }

    /** J6 (NewTransaksiPrefixInput): a bill product is checked first and paid after "Bayar". */
    @Test
    public void j6BillProductIsCheckedThenPaid() {
        loginAs(BUDI_PHONE);
        Activity screen = withOperators(open(tapHomeTile("Pulsa & Halo")));
        enterNumber(screen, "081211110004", "Lanjut");
        tap(screen, "Telkomsel Halo");
        waitText(screen, "Bayar");
        // The saldo is read after the bill check so the check itself is not counted; the debit
        // must then be 70000 + 2000 = 72000.
        long before = saldo();
        tap(screen, "Bayar");
        payWithSaldo(screen, "1234");
        waitText(screen, "Hasil Transaksi");
        assertEquals(70000 + 2000, before - saldo());
    }

    /** J7: the operator list, then number and product (NewTransaksiPilihOperator, then TransaksiElektrikPilihOperatorActivity). */
    @Test
    public void j7BuyAfterPickingTheOperator() {
        loginAs(BUDI_PHONE);
        Activity screen = open(tapHomeTile("Pilih Operator"));
        tap(screen, "XL");
        typeNumber(screen, "081761110007");
        assertEquals(10950, buy(screen, "XL 10.000"));

        // A second menu of the same kind on the same login; each purchase is checked against its
        // own saldo difference.
        Activity other = open(tapHomeTile("Pulsa per Operator"));
        tap(other, "Axis");
        typeNumber(other, "083861110007");
        assertEquals(6050, buy(other, "Axis 5.000"));
    }

    /** J8: one number and product screen. */
    @Test
    public void j8BuyOnTheNumberAndProductScreen() {
        loginAs(BUDI_PHONE);
        Activity screen = open(tapHomeTile("Pulsa Telkomsel"));
        typeNumber(screen, "081361110008");
        assertEquals(5800, buy(screen, "Telkomsel 5.000"));
    }

    /** J9: the operator grid beside the number field (TransaksiElektrikFilterOperatorActivity, then NewTransaksiPrefixFilter). */
    @Test
    public void j9BuyFromTheOperatorGrid() {
        loginAs(BUDI_PHONE);
        Activity screen = open(tapHomeTile("Operator Grid"));
        // On the grid the number is typed first and the operator tapped after it.
        typeNumber(screen, "089961110009");
        tap(screen, "Tri");
        assertEquals(5950, buy(screen, "Tri 5.000"));

        Activity filter = open(tapHomeTile("Pulsa Filter"));
        typeNumber(filter, "081461110009");
        tap(filter, "Indosat");
        assertEquals(10900, buy(filter, "Indosat 10.000"));
    }

    /** J10: one product list over all operators, narrowed by the number. */
    @Test
    public void j10BuyFromTheListOfAllOperators() {
        loginAs(BUDI_PHONE);
        Activity screen = open(tapHomeTile("Semua Produk"));
        waitText(screen, "Telkomsel 5.000");
        typeNumber(screen, "088161110010");
        // Waits until the Smartfren product shows and "Telkomsel 5.000" no longer does, so the
        // narrowing by the number has run before buy taps anything.
        waitFor(() -> !shown(screen, "Smartfren 10.000").isEmpty() && shown(screen, "Telkomsel 5.000").isEmpty());
        assertEquals(10600, buy(screen, "Smartfren 10.000"));
    }

    /** J11: Telkomsel "paket terbaik" offers for a number (tipeproduk 23). */
    @Test
    public void j11BuyDigiposOffer() {
        loginAs(BUDI_PHONE);
        Activity screen = open(tapHomeTile("Paket Digipos"));
        enterNumber(screen, "081261110011", "Lanjut");
        assertEquals(16500, buyOffer(screen, "Internet 3GB"));
    }

    /** J12: an XL Sidompul package, its benefits fetched and shown on the payment sheet. */
    @Test
    public void j12BuySidompulPackage() {
        loginAs(BUDI_PHONE);
        Activity screen = open(tapHomeTile("Lainnya", "XL Sidompul"));
        enterNumber(screen, "081761110012", "Lanjut");
        long before = saldo();
        // The same steps as buyOffer, split up so the benefit text can be awaited on the payment
        // sheet before the PIN is entered.
        tapBeli(screen, "XL Combo Lite 6GB");
        tap(screen, "Saldo");
        // The benefits show only after "Saldo" is chosen; entering the PIN before they appear
        // would skip what this test checks.
        waitFor(() -> allText(screen).contains("20 menit nelpon semua operator"));
        confirmWithPin(screen, "1234");
        waitText(screen, "Transaksi Berhasil");
        assertEquals(40000, before - saldo());
    }

    /** J13: a "simple" catalogue product, the list narrowed by the category filter. */
    @Test
    public void j13BuySimpleProduct() {
        Activity screen = simpleCatalogueFilteredBy("Nelpon");
        // Waits until the data product is gone, so the "Nelpon" filter has narrowed the list
        // before the offer is bought.
        waitFor(() -> shown(screen, "Simple Data 5GB").isEmpty());
        assertEquals(15000, buyOffer(screen, "Simple Nelpon 100 Menit"));
    }

    /** J13: with two categories ticked, each product of the first is listed once. */
    @Test
    public void simpleFilterWithTwoCategoriesListsEachProductOnce() {
        Activity screen = simpleCatalogueFilteredBy("Data", "Nelpon");
        waitText(screen, "Simple Nelpon 100 Menit");
        // A count of exactly 1 checks that ticking a second category does not list the same
        // product twice.
        assertEquals(1, shown(screen, "Simple Data 5GB").size());
    }

    /** Opens the "simple" catalogue for a number and ticks these categories in its filter. */
    private Activity simpleCatalogueFilteredBy(String... categories) {
        loginAs(BUDI_PHONE);
        Activity screen = open(tapHomeTile("Lainnya", "Simple"));
        enterNumber(screen, "081561110013", "Lanjut");
        // Waiting for a first product makes sure the catalogue has loaded before the filter opens.
        waitText(screen, "Simple Data 5GB");
        tap(screen, "Filter Kategori");
        for (String category : categories) tap(screen, category);
        // Closes the category dialog by cancelling it; both callers then expect the list already
        // narrowed, so the ticked categories take effect without a confirm step.
        ShadowDialog.getLatestDialog().cancel();
        return screen;
    }

    /** J11 from J6: a Telkomsel number on "Paket Data" offers the "paket terbaik" card. */
    @Test
    public void j11PaketTerbaikCardFromTheDataScreen() {
        loginAs(BUDI_PHONE);
        Activity data = withOperators(open(tapHomeTile("Paket Data")));
        enterNumber(data, "081261110014", "Lanjut");
        tap(data, "Paket Terbaik");
        // The "Paket Terbaik" card starts a new activity; waitFor gives the started intent once
        // there is one, and open builds that screen for the purchase.
        Activity offers = open(waitFor(() -> shadowOf(data).getNextStartedActivity()));
        assertEquals(50000, buyOffer(offers, "Paket Terbaik 15GB"));
    }

    /** Menus of type 25 / 553 / 443 send the menu's code with the picked product as kodeproduk2: that product is paid. */
    @Test
    public void menuCodeCataloguesPayThePickedProduct() {
        loginAs(BUDI_PHONE);
        Activity combo = open(tapHomeTile("Digipos Combo"));
        enterNumber(combo, "081261110015", "Lanjut");
        assertEquals(65000, buyOffer(combo, "Combo Sakti 10GB"));

        Activity promo = open(tapHomeTile("Lainnya", "Simple Promo"));
        enterNumber(promo, "081561110015", "Lanjut");
        assertEquals(49000, buyOffer(promo, "Simple Promo 20GB"));

        Activity cuanku = open(tapHomeTile("Lainnya", "CUANKU"));
        enterNumber(cuanku, "081761110015", "Lanjut");
        assertEquals(25000, buyOffer(cuanku, "CUANKU 5GB"));
    }

    /** Closing the success dialog ends the buy screen; a purchase that fails is refunded and keeps it open. */
    @Test
    public void screenClosesAfterSuccessAndStaysAfterFailure() {
        loginAs(BUDI_PHONE);
        Activity halo = withOperators(open(tapHomeTile("Pulsa & Halo")));
        enterNumber(halo, "081261110016", "Lanjut");
        // buy has already waited for "Transaksi Berhasil", so this "OK" closes the success dialog
        // and the screen must then be finishing.
        buy(halo, "Telkomsel 5.000");
        tap(halo, "OK");
        assertTrue(halo.isFinishing());

        Activity grid = open(tapHomeTile("Operator Grid"));
        typeNumber(grid, "088161110016");
        tap(grid, "Smartfren");
        // Read before the tap so that equality after the failure shows the debit was given back in
        // full.
        long before = saldo();
        tap(grid, "Smartfren 20.000");
        payWithSaldo(grid, "1234");
        waitText(grid, "Transaksi Gagal");
        tap(grid, "OK");
        // After a failure the same "OK" must leave the screen open so another product can be
        // picked.
        assertTrue(!grid.isFinishing());
        assertEquals(before, saldo());
    }
}
