/*
 * Robolectric tests that drive the account tab's screens end to end against a test server.
 * openCard logs in with a token, opens the main screen, waits for the user to load, switches to
 * the account tab, taps a card and starts the screen the tap asked for, so each test begins as a
 * user would. Results are checked on screen, through dialogs found by their text, and on the
 * server's stored users and error logs. Tests that change shared data either put it back or act on
 * the second reseller, 100002.
 */
package com.m23.iendipulsarelod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.m23.iendipulsarelod.activity.BiometricSettingsActivity;
import com.m23.iendipulsarelod.activity.DaftarProdukActivity;
import com.m23.iendipulsarelod.activity.EditProfilActivity;
import com.m23.iendipulsarelod.activity.GantiPinActivity;
import com.m23.iendipulsarelod.activity.HapusAkunActivity;
import com.m23.iendipulsarelod.activity.LoginActivity;
import com.m23.iendipulsarelod.activity.MainActivity;
import com.m23.iendipulsarelod.activity.PrivacyActivity;
import com.m23.iendipulsarelod.activity.ScanQrcodeActivity;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.SecurePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import androidx.biometric.BiometricPrompt;
import androidx.biometric.BiometricViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import app.fragment.login.PinConfirmFragment;

/** J45..J52: the account tab's own screens (profile, PIN, account, fingerprint, lists) and error reports. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestBase {

    /** Reseller 100002 of the store, used where a job would spoil 100001 for the other tests. */
    private static final String SITI_PHONE = "081298765432";

    /** Logs in, opens the account tab, taps a card and starts the screen it asks for. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T openCard(String token, int cardId, Class<T> screen) {
        loginAs(token);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the main screen's user LiveData holds a value before the tab is switched.
        waitFor(() -> main.viewModel.user.getValue());
        main.bottomNavigation.setSelectedItemId(R.id.screen_main_tab_account);
        AccountJobsTest.<View>waitFor(() -> main.findViewById(cardId)).performClick();
        // Under Robolectric the click only records the intent; the screen is built here from that
        // same intent, so its extras reach it.
        Intent next = shadowOf(main).getNextStartedActivity();
        // Fails when the card opens a different screen from the one the test expects.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return (T) Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Waits for a shown dialog whose text holds the given words. */
    private static Dialog dialogWith(String words) {
        return waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // A dialog counts only while it is shown and its whole window text holds the words, so
            // an older or dismissed dialog yields null and the lookup repeats.
            return d != null && d.isShowing() && screenText(d.getWindow().getDecorView()).contains(words) ? d : null;
        });
    }

    private static void type(TextInputLayout input, String text) {
        // Setting the EditText's text fires the same watchers as typing does.
        input.getEditText().setText(text);
    }

    // ------------------------------------------------------------------ J45 edit profile

    @Test
    public void editProfileSavesTheFieldsAndCloses() {
        EditProfilActivity edit = openCard(BUDI_PHONE, R.id.card_editprofil, EditProfilActivity.class);
        // The form opens filled with the stored record of user 100001.
        assertEquals("Budi Santoso", edit.inputNama.getEditText().getText().toString());
        assertEquals("BUDI01", edit.inputReferral.getEditText().getText().toString());
        type(edit.inputNama, "Budi Setiawan");
        type(edit.inputEmail, "budi.s@example.com");
        edit.simpanButton.performClick();
        // Closing the success dialog is what finishes the screen.
        dialogWith("Profil berhasil diperbarui").findViewById(R.id.dialog_ok).performClick();
        assertTrue(edit.isFinishing());
        // The new values are read back from the server's stored user, not from the screen.
        assertEquals("Budi Setiawan", server.user("100001").get("namareseller").getAsString());
        assertEquals("budi.s@example.com", server.user("100001").get("email").getAsString());
    }

    @Test
    public void editProfileRefusesShortFieldsHereAndAReferralTakenOnTheServer() {
        EditProfilActivity edit = openCard(BUDI_PHONE, R.id.card_editprofil, EditProfilActivity.class);
        type(edit.inputNama, "Ani");
        type(edit.inputAlamat, "");
        edit.simpanButton.performClick();
        // The short name and the empty address are both flagged in the same pass, while the
        // untouched email gets no error.
        assertEquals(edit.getString(R.string.nama_minimal_4), edit.inputNama.getError().toString());
        assertEquals(edit.getString(R.string.alamat_minimal_4), edit.inputAlamat.getError().toString());
        assertNull(edit.inputEmail.getError());
        // No dialog at all: the checks stop the save on the screen itself.
        assertNull(ShadowDialog.getLatestDialog());

        type(edit.inputNama, "Budi Santoso");
        type(edit.inputAlamat, "Jl. Merdeka No. 1");
        // A referral code that another user already holds; the server refuses it and its dialog
        // names the code.
        type(edit.inputReferral, "SITI02");
        edit.simpanButton.performClick();
        dialogWith("SITI02 sudah dipakai").findViewById(R.id.dialog_ok).performClick();
        // The screen stays open for another try, and the stored alias is unchanged.
        assertFalse(edit.isFinishing());
        assertEquals("BUDI01", server.user("100001").get("alias").getAsString());
    }

    // ------------------------------------------------------------------ J46 change PIN

    private GantiPinActivity changePin(String oldPin, String newPin, String confirm) {
        // Each call opens a fresh screen through the account tab, fills the three PIN fields and
        // taps save.
        GantiPinActivity screen = openCard(BUDI_PHONE, R.id.card_gantipin, GantiPinActivity.class);
        type(screen.inputPinLama, oldPin);
        type(screen.inputPinBaru, newPin);
        type(screen.inputPinKonfirmasi, confirm);
        screen.gantiPinButton.performClick();
        return screen;
    }

    @Test
    public void changePinTakesEffectOnTheServer() {
        // The seeded PIN is 1234; the change to 5678 has to succeed before the second change below
        // can use it.
        GantiPinActivity first = changePin("1234", "5678", "5678");
        dialogWith("PIN berhasil diubah").findViewById(R.id.dialog_ok).performClick();
        assertTrue(first.isFinishing());
        // Only the new PIN opens a second change, which puts the seeded PIN back.
        GantiPinActivity back = changePin("5678", "1234", "1234");
        dialogWith("PIN berhasil diubah").findViewById(R.id.dialog_ok).performClick();
        assertTrue(back.isFinishing());
    }

    @Test
    public void changePinRefusesAWrongOldPinAndAMismatchedConfirmation() {
        GantiPinActivity screen = changePin("1234", "5678", "5679");
        // A mismatched confirmation is caught on the screen, with the error on the confirmation
        // field and no dialog.
        assertEquals(screen.getString(R.string.pin_baru_tidak_sama), screen.inputPinKonfirmasi.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        screen = changePin("9999", "5678", "5678");
        // A wrong old PIN passes the screen's checks and is refused by the server.
        dialogWith("PIN yang Anda masukkan salah").findViewById(R.id.dialog_ok).performClick();
        assertFalse(screen.isFinishing());
        // The seeded PIN still holds.
        changePin("1234", "1234", "1234");
        dialogWith("PIN berhasil diubah");
    }

    // ------------------------------------------------------------------ J47 delete account

    @Test
    public void deleteAccountAfterConfirmationLogsOut() {
        HapusAkunActivity screen = openCard(SITI_PHONE, R.id.card_hapusakun, HapusAkunActivity.class);
        // The screen shows the account owner's name before anything is deleted.
        assertTrue(screenText(screen.getWindow().getDecorView()).contains("Siti Aminah"));
        screen.hapusButton.performClick();
        // The confirmation dialog uses btn_ok, unlike the result dialogs, which use dialog_ok.
        dialogWith(screen.getString(R.string.hapus_akun_confirm)).findViewById(R.id.btn_ok).performClick();
        dialogWith("Akun Anda telah dihapus").findViewById(R.id.dialog_ok).performClick();

        // After deletion the login screen is started with the "mainactivity" extra false, this
        // screen finishes, the stored token becomes "" and the server no longer holds user 100002.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("mainactivity", true));
        assertTrue(screen.isFinishing());
        assertEquals("", SecurePrefs.getAuthToken(RuntimeEnvironment.getApplication()));
        assertNull(server.user("100002"));
    }

    // ------------------------------------------------------------------ J48 fingerprint

    private BiometricSettingsActivity fingerprintScreen() {
        // The shadow BiometricManager reports a usable sensor before the screen opens, because the
        // screen chooses its cards as it starts.
        Context app = RuntimeEnvironment.getApplication();
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        return openCard(BUDI_PHONE, R.id.card_sidikjari_setting, BiometricSettingsActivity.class);
    }

    /** Types the PIN into the PIN dialog the screen shows and confirms it. */
    private static void enterPin(BiometricSettingsActivity screen, String pin) {
        // The PIN dialog is found by its tag "pin"; its input exists only once the fragment has
        // built its view, hence the second wait.
        PinConfirmFragment dialog = waitFor(() -> (PinConfirmFragment) screen.getSupportFragmentManager().findFragmentByTag("pin"));
        waitFor(() -> dialog.pinInput);
        dialog.pinInput.setText(pin);
        dialog.okButton.performClick();
    }

    /**
     * The finger is accepted. Robolectric's platform prompt answers without the CryptoObject it
     * was given, so the result the platform would give (that object, type biometric) is handed to
     * androidx's prompt model, as its platform callback does.
     */
    private static void fingerAccepted(BiometricSettingsActivity screen) throws Exception {
        waitFor(() -> ShadowBiometricPrompt.getCurrentPrompt());
        // Clears the shadow's current prompt, so the wait at a later step sees only a new prompt.
        ShadowBiometricPrompt.reset();
        BiometricViewModel model = new ViewModelProvider(screen).get(BiometricViewModel.class);
        // getCryptoObject, setAuthenticationResult and the AuthenticationResult constructor are
        // not public, so reflection reaches them.
        Method crypto = BiometricViewModel.class.getDeclaredMethod("getCryptoObject");
        Method result = BiometricViewModel.class.getDeclaredMethod("setAuthenticationResult", BiometricPrompt.AuthenticationResult.class);
        Constructor<BiometricPrompt.AuthenticationResult> made =
                BiometricPrompt.AuthenticationResult.class.getDeclaredConstructor(BiometricPrompt.CryptoObject.class, int.class);
        crypto.setAccessible(true);
        result.setAccessible(true);
        made.setAccessible(true);
        // The screen must have given the prompt a CryptoObject holding a Cipher, the kind
        // saveBiometricKey encrypts with.
        assertNotNull(((BiometricPrompt.CryptoObject) crypto.invoke(model)).getCipher());
        // The result set on the model reaches the screen's success handler with the same
        // CryptoObject the screen created.
        result.invoke(model, made.newInstance(crypto.invoke(model), BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
    }

    private static String storedBiometricKey() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Reads the raw stored string: the Base64 text after registering, and "" after removal or
        // when nothing was saved.
        return SecurePrefs.getEncryptedPrefs(app).getString(SecurePrefs.prefKey(app, R.string.biometric_key), "");
    }

    @Test
    public void fingerprintIsRegisteredThenRemoved() throws Exception {
        BiometricSettingsActivity screen = fingerprintScreen();
        // Without a stored key the screen offers only the add card.
        assertEquals(View.VISIBLE, screen.addCard.getVisibility());
        assertEquals(View.GONE, screen.statusCard.getVisibility());

        screen.addCard.performClick();
        enterPin(screen, "1234");
        fingerAccepted(screen);
        dialogWith("Sidik jari berhasil diaktifkan").findViewById(R.id.dialog_ok).performClick();
        assertEquals(View.VISIBLE, screen.statusCard.getVisibility());
        // A non-empty value shows the key was encrypted and saved, not just that the dialog
        // appeared.
        assertFalse(storedBiometricKey().isEmpty());

        // Opened again, the screen shows the stored registration and removes it.
        screen = fingerprintScreen();
        assertEquals(View.VISIBLE, screen.statusCard.getVisibility());
        assertEquals(View.GONE, screen.addCard.getVisibility());
        screen.deleteButton.performClick();
        enterPin(screen, "1234");
        fingerAccepted(screen);
        dialogWith("Sidik jari berhasil dinonaktifkan").findViewById(R.id.dialog_ok).performClick();
        assertEquals(View.VISIBLE, screen.addCard.getVisibility());
        // Removal stores "", the value saveBiometricKey writes for an empty key.
        assertEquals("", storedBiometricKey());
    }

    @Test
    public void fingerprintWithAWrongPinIsRefusedAndNothingStored() throws Exception {
        BiometricSettingsActivity screen = fingerprintScreen();
        screen.addCard.performClick();
        enterPin(screen, "9999");
        fingerAccepted(screen);
        // The finger is accepted, yet the server refuses the PIN, so no key is stored and the add
        // card stays.
        dialogWith("PIN yang Anda masukkan salah");
        assertEquals(View.VISIBLE, screen.addCard.getVisibility());
        assertEquals("", storedBiometricKey());
    }

    @Test
    public void fingerprintScreenOffersNothingWithoutASensor() {
        Context app = RuntimeEnvironment.getApplication();
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(false);
        BiometricSettingsActivity screen = openCard(BUDI_PHONE, R.id.card_sidikjari_setting, BiometricSettingsActivity.class);
        assertEquals(View.GONE, screen.addCard.getVisibility());
        assertEquals(View.GONE, screen.statusCard.getVisibility());
    }

    // ------------------------------------------------------------------ J49..J51 lists and pages

    private static String listed(DaftarProdukActivity screen) {
        // Measuring with 0 specs, which are UNSPECIFIED, and then laying out very tall makes the
        // RecyclerView bind every row, so all of them appear in the text.
        screen.productList.measure(0, 0);
        screen.productList.layout(0, 0, 1080, 100000);
        return screenText(screen.productList);
    }

    @Test
    public void productListIsGroupedByOperatorAndSearchable() {
        DaftarProdukActivity screen = openCard(BUDI_PHONE, R.id.card_daftarproduk, DaftarProdukActivity.class);
        // Waits until rows of the later operator have loaded; the first line must be the first
        // operator's header, which shows rows sit under operator headers.
        String all = waitFor(() -> listed(screen).contains("Indosat") ? listed(screen) : null);
        assertTrue(all.startsWith("Telkomsel\n"));
        assertTrue(all.contains("Pulsa Telkomsel 5rb"));
        // Lowercase search text still finds the operator whose name is capitalised.
        type(screen.searchInput, "indosat");
        // Waits until the other operator's rows are gone; what is left starts with the matching
        // operator's header followed by one of its rows.
        String found = waitFor(() -> listed(screen).contains("Telkomsel") ? null : listed(screen));
        assertTrue(found.startsWith("Indosat\nIndosat"));
    }

    @Test
    public void privacyPolicyIsShown() {
        PrivacyActivity screen = openCard(BUDI_PHONE, R.id.card_privacy, PrivacyActivity.class);
        String text = screenText(screen.getWindow().getDecorView());
        assertTrue(text.contains("Kebijakan Privasi"));
        // The policy body comes from a string resource and must appear in full.
        assertTrue(text.contains(screen.getString(R.string.screen_isi_kebijakan_privasi)));
    }

    @Test
    public void scanQrScreenOpens() {
        ScanQrcodeActivity screen = openCard(BUDI_PHONE, R.id.card_scan, ScanQrcodeActivity.class);
        // Only the scan screen's instruction text is checked; no camera result is given.
        assertTrue(screenText(screen.getWindow().getDecorView()).contains("Arahkan kamera ke kode QR"));
    }

    // ------------------------------------------------------------------ J52 error reports

    @Test
    public void clientErrorsReachTheServer() {
        loginAs(BUDI_PHONE);
        // The report goes out under the logged-in session, and the exception's message starts its
        // description, followed by a newline.
        ErrorReporter.reportError(RuntimeEnvironment.getApplication(), "AccountJobsTest report()", new IllegalStateException("kaputt"));
        // Picks this test's entry out of every error log the server holds, waiting until it
        // arrives.
        com.google.gson.JsonObject log = waitFor(() -> server.errorLogs().stream()
                .filter(e -> e.get("title").getAsString().equals("AccountJobsTest report()")).findFirst().orElse(null));
        assertTrue(log.get("deskripsi").getAsString().startsWith("kaputt\n"));
        // The user field holds 100001, the account loginAs signed in with.
        assertEquals("100001", log.get("user").getAsString());
        assertNotNull(log.get("time"));
    }
}
