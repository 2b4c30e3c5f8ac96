package com.m23.iendipulsarelod;

import static com.m23.iendipulsarelod.BillJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.m23.iendipulsarelod.activity.BiometricSettingsActivity;
import com.m23.iendipulsarelod.activity.LoginActivity;
import com.m23.iendipulsarelod.activity.MainActivity;
import com.m23.iendipulsarelod.activity.PaymentDetailActivity;
import com.m23.iendipulsarelod.activity.TransaksiDetailActivity;
import com.m23.iendipulsarelod.activity.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import androidx.biometric.BiometricPrompt;
import androidx.biometric.BiometricViewModel;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.fragment.login.PinConfirmFragment;

import replacement.ReplacementServer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** J-PAY: the shared payment flow (method, PIN, transaksi, status dialog) as J6 reaches it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PaymentFlowTest extends AppTestBase {

    /**
     * Starts the app as a person does and taps the home tiles on the way (a tile that opens a
     * screen of more tiles, then the tile there); gives the intent of the screen the last tile opens.
     */
    static Intent tapHomeTile(String... tiles) {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        Activity at = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> screenText(at.getWindow().getDecorView()).contains("Prabayar"));
        Intent opened = null;
        for (String tile : tiles) {
            Activity here = opened == null ? at : open(opened);
            tap(here, tile);
            opened = waitFor(() -> shadowOf(here).getNextStartedActivity());
        }
        return opened;
    }

    /** waitFor, telling on a time-out what the screen shows and what the app reported. */
    static <T> T waitOr(Activity activity, java.util.function.Supplier<T> condition) {
        try {
            return waitFor(condition);
        } catch (AssertionError e) {
            throw new AssertionError("screen:\n" + allText(activity) + "\nerrors: " + server.errorLogs(), e);
        }
    }

    /** Every visible root of a screen: its window and each of its dialogs that shows. */
    static List<View> roots(Activity activity) {
        List<View> out = new ArrayList<>();
        out.add(activity.getWindow().getDecorView());
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && ownerOf(d.getContext()) == activity) out.add(d.getWindow().getDecorView());
        return out;
    }

    static Activity ownerOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity))
            context = ((ContextWrapper) context).getBaseContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    static String allText(Activity activity) {
        StringBuilder b = new StringBuilder();
        for (View v : roots(activity)) b.append(screenText(v));
        return b.toString();
    }

    /** The views showing text, those of the top-most root first. */
    static List<View> shown(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        List<View> rs = roots(activity);
        for (int i = rs.size() - 1; i >= 0; i--) all(rs.get(i), text, found);
        return found;
    }

    static void all(View view, String text, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) all(g.getChildAt(i), text, out);
        }
    }

    /** The view showing text, waiting for it to appear. */
    static View waitText(Activity activity, String text) {
        return waitOr(activity, () -> shown(activity, text).stream().findFirst().orElse(null));
    }

    /** The view itself or its nearest clickable parent; null if none is clickable. */
    static View clickable(View v) {
        View c = v;
        while (c != null && !c.isClickable()) c = c.getParent() instanceof View ? (View) c.getParent() : null;
        return c;
    }

    /** Waits for a tappable view showing text (on the top-most root) and taps it. */
    static void tap(Activity activity, String text) {
        View target = waitOr(activity, () -> {
            for (View f : shown(activity, text)) if (clickable(f) != null) return clickable(f);
            return null;
        });
        target.performClick();
    }

    /** Waits for the operators of a number screen (their logos show once they have loaded). */
    static Activity withOperators(Activity screen) {
        waitFor(() -> ((ViewGroup) screen.findViewById(R.id.operators_container)).getChildCount() > 0);
        return screen;
    }

    static EditText firstEdit(View view) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText f = firstEdit(g.getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    static long saldo() {
        return server.user("100001").get("saldo").getAsLong();
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Types the number into the screen's number field. */
    static void typeNumber(Activity screen, String nomor) {
        waitFor(() -> firstEdit(screen.getWindow().getDecorView())).setText(nomor);
    }

    /** Types the number on the number screen and submits it. */
    static void enterNumber(Activity screen, String nomor, String button) {
        typeNumber(screen, nomor);
        tap(screen, button);
    }

    /** Picks Saldo on the payment sheet, confirms the items and types the PIN on the keypad. */
    static void payWithSaldo(Activity screen, String pin) {
        tap(screen, "Saldo");
        confirmWithPin(screen, pin);
    }

    /** Confirms the items of the payment sheet and types the PIN on the keypad. */
    static void confirmWithPin(Activity screen, String pin) {
        tap(screen, "Bayar");
        for (char c : pin.toCharArray()) tap(screen, String.valueOf(c));
        tap(screen, "OK");
    }

    /** Opens the Pulsa screen (J6, type 1) and submits a number once the operators have loaded. */
    static Activity pulsaFor(String nomor) {
        Activity screen = withOperators(open(tapHomeTile("Pulsa")));
        enterNumber(screen, nomor, "Beli");
        return screen;
    }

    @Test
    public void buyWithSaldoTakesThePriceAndOpensTheDetail() {
        loginAs(BUDI_PHONE);
        long before = saldo();
        Activity screen = pulsaFor("081298765432");
        tap(screen, "Telkomsel 10.000");
        payWithSaldo(screen, "1234");
        waitText(screen, "Transaksi Berhasil");
        assertEquals(before - 10750, saldo());

        tap(screen, "Cetak Struk");
        Intent detail = waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(TransaksiDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void wrongPinIsRefusedAndShown() {
        loginAs(BUDI_PHONE);
        long before = saldo();
        Activity screen = pulsaFor("081298765433");
        tap(screen, "Telkomsel 5.000");
        payWithSaldo(screen, "9999");
        waitText(screen, "Transaksi Gagal");
        waitText(screen, "PIN yang Anda masukkan salah");
        assertEquals(before, saldo());
    }

    @Test
    public void emptyOrDisruptedProductIsRefusedBeforePayment() {
        loginAs(BUDI_PHONE);
        Activity screen = pulsaFor("081298765434");
        tap(screen, "Telkomsel 100.000");
        waitText(screen, "Produk Kosong");
        assertTrue(!allText(screen).contains("Saldo"));
        tap(screen, "OK");

        Activity other = pulsaFor("081561110018");
        tap(other, "Indosat 50.000");
        waitText(other, "Produk Gangguan");
        assertTrue(!allText(other).contains("Saldo"));
    }

    @Test
    public void repeatedPurchaseIsAskedAndSentAgainOnConfirm() {
        loginAs(BUDI_PHONE);
        Activity first = pulsaFor("081298765435");
        tap(first, "Telkomsel 5.000");
        payWithSaldo(first, "1234");
        waitText(first, "Transaksi Berhasil");
        long before = saldo();

        Activity again = pulsaFor("081298765435");
        tap(again, "Telkomsel 5.000");
        payWithSaldo(again, "1234");
        waitText(again, "Transaksi Double");
        assertEquals(before, saldo());
        tap(again, "Ya");
        waitText(again, "Transaksi Berhasil");
        assertEquals(before - 5800, saldo());
    }

    /** The screen turns while the payment sheet is open: it comes back with no sheet left behind. */
    @Test
    public void screenTurnedWithThePaymentSheetOpen() throws Exception {
        loginAs(BUDI_PHONE);
        Intent pulsa = tapHomeTile("Pulsa");
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(pulsa.getComponent().getClassName()).asSubclass(Activity.class), pulsa).setup();
        enterNumber(withOperators(controller.get()), "081298765441", "Beli");
        tap(controller.get(), "Telkomsel 5.000");
        waitText(controller.get(), "Saldo");
        Activity turned = controller.recreate().get();
        idle();
        assertTrue(allText(turned), shown(turned, "Tiket Deposit").isEmpty());
    }

    @Test
    public void guestIsSentToLogin() {
        Activity screen = pulsaFor("081298765436");
        tap(screen, "Telkomsel 5.000");
        waitText(screen, "Belum Masuk");
        tap(screen, "Ya");
        Intent login = waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void gatewayMethodAddsTheAdminFeeAndOpensThePayment() {
        loginAs(BUDI_PHONE);
        long before = saldo();
        Activity screen = pulsaFor("081298765437");
        tap(screen, "Telkomsel 10.000");
        tap(screen, "Virtual Account");
        tap(screen, "BCA Virtual Account");
        waitText(screen, "14.750");
        confirmWithPin(screen, "1234");
        Intent payment = waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(PaymentDetailActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(before, saldo());
    }

    @Test
    public void fingerprintWithoutAStoredKeyOffersTheSettings() {
        loginAs(BUDI_PHONE);
        Activity screen = pulsaFor("081298765438");
        tap(screen, "Telkomsel 5.000");
        tap(screen, "Saldo");
        tap(screen, "Bayar");
        tap(screen, screen.getString(R.string.scan_sidikjari));
        waitText(screen, "Sidik jari belum ditambahkan");
        tap(screen, "Ya");
        Intent settings = waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(BiometricSettingsActivity.class.getName(), settings.getComponent().getClassName());
    }

    /**
     * The finger is accepted (as in AccountJobsTest): Robolectric's platform prompt answers without
     * the CryptoObject it was given, so the result the platform would give is handed to androidx's
     * prompt model of the screen, as its platform callback does.
     */
    static void fingerAccepted(FragmentActivity screen) throws Exception {
        waitFor(() -> ShadowBiometricPrompt.getCurrentPrompt());
        ShadowBiometricPrompt.reset();
        BiometricViewModel model = new ViewModelProvider(screen).get(BiometricViewModel.class);
        Method crypto = BiometricViewModel.class.getDeclaredMethod("getCryptoObject");
        Method result = BiometricViewModel.class.getDeclaredMethod("setAuthenticationResult", BiometricPrompt.AuthenticationResult.class);
        Constructor<BiometricPrompt.AuthenticationResult> made =
                BiometricPrompt.AuthenticationResult.class.getDeclaredConstructor(BiometricPrompt.CryptoObject.class, int.class);
        crypto.setAccessible(true);
        result.setAccessible(true);
        made.setAccessible(true);
        result.invoke(model, made.newInstance(crypto.invoke(model), BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
    }

    /** A fingerprint registered in the settings pays a purchase in place of the PIN. */
    @Test
    public void fingerprintRegisteredInTheSettingsPaysThePurchase() throws Exception {
        loginAs(BUDI_PHONE);
        Context app = RuntimeEnvironment.getApplication();
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        BiometricSettingsActivity settings = Robolectric.buildActivity(BiometricSettingsActivity.class).setup().get();
        settings.addCard.performClick();
        PinConfirmFragment pin = waitFor(() -> (PinConfirmFragment) settings.getSupportFragmentManager().findFragmentByTag("pin"));
        waitFor(() -> pin.pinInput).setText("1234");
        pin.okButton.performClick();
        fingerAccepted(settings);
        waitOr(settings, () -> allText(settings).contains("Sidik jari berhasil diaktifkan"));

        long before = saldo();
        FragmentActivity screen = (FragmentActivity) pulsaFor("081298765440");
        tap(screen, "Telkomsel 5.000");
        tap(screen, "Saldo");
        tap(screen, "Bayar");
        // With a stored key the PIN dialog opens the fingerprint prompt by itself; no PIN is typed.
        fingerAccepted(screen);
        waitText(screen, "Transaksi Berhasil");
        assertEquals(before - 5800, saldo());
    }

    /** A purchase still with the supplier shows "Sedang Diproses"; the dialog opens its detail. */
    @Test
    public void purchaseStillProcessingIsShownAndOpensTheDetail() throws Exception {
        Path store = Files.createTempFile("store", ".json");
        Files.write(store, new String(Files.readAllBytes(Paths.get("stubs/server/store.json")), StandardCharsets.UTF_8)
                .replace("\"trx_process_ms\": 0", "\"trx_process_ms\": 600000").getBytes(StandardCharsets.UTF_8));
        ReplacementServer shared = server;
        server = ReplacementServer.start(0, store);
        System.setProperty("alat.base", server.baseUrl());
        try {
            loginAs(BUDI_PHONE);
            long before = saldo();
            Activity screen = pulsaFor("081298765439");
            tap(screen, "Telkomsel 5.000");
            payWithSaldo(screen, "1234");
            waitText(screen, "Sedang Diproses");
            assertEquals(before - 5800, saldo());
            tap(screen, "Cetak Struk");
            Intent detail = waitFor(() -> shadowOf(screen).getNextStartedActivity());
            assertEquals(TransaksiDetailActivity.class.getName(), detail.getComponent().getClassName());
        } finally {
            server.stop();
            server = shared;
            System.setProperty("alat.base", shared.baseUrl());
            Files.delete(store);
        }
    }
}
