/*
 * Drives login by phone number and one-time code, registration of a new number, and logout through
 * Robolectric. The helpers type characters one key at a time so the fields' watchers fire, walk
 * from the number step to the code boxes, fill the five code boxes, and wait for the app's info
 * dialog. Tests then follow the recorded next started intent into the next activity. Codes are
 * read from the server stub for each number, so the right code logs in and any other is refused.
 * Each test ends by checking that the stub recorded no error logs.
 */
package com.m23.iendipulsarelod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.m23.iendipulsarelod.activity.LoginActivity;
import com.m23.iendipulsarelod.activity.MainActivity;
import com.m23.iendipulsarelod.activity.RegisterActivity;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiElektrikInqueryActivity;
import com.m23.iendipulsarelod.models.common.App;
import com.m23.iendipulsarelod.models.objects.UserModel;
import com.m23.iendipulsarelod.utils.SecurePrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J34-J36: login by phone number and OTP, registering a new number, logging out. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AppTestBase {

    /** Every step of these jobs runs without the app reporting an error to the server. */
    @After
    public void noErrorReported() {
        // The error list doubles as the failure message, so any report that appeared is shown in
        // full.
        assertTrue(server.errorLogs().toString(), server.errorLogs().isEmpty());
    }

    /** Types text key by key, as a person does (the watchers react to each key). */
    private static void type(EditText field, String text) {
        // append adds one character per call, so a text watcher sees every keystroke as a separate
        // change, while a single setText would deliver the whole string at once.
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
    }

    /** Enters the number, picks SMS (1) or WhatsApp (2) and waits for the OTP boxes. */
    private static LoginActivity toOtp(String phone, int card) {
        // Always starts from a newly set-up login screen with an empty intent.
        return toOtp(Robolectric.buildActivity(LoginActivity.class, new Intent()).setup(), phone, card);
    }

    /**
     * Taking the controller lets a caller recreate this same activity later; card is the view id
     * of the delivery choice, such as card_sms or card_whatsapp.
     */
    private static LoginActivity toOtp(ActivityController<LoginActivity> controller, String phone, int card) {
        LoginActivity login = controller.get();
        type(login.findViewById(R.id.nomor_input_text), phone);
        login.findViewById(R.id.nomor_login_btn).performClick();
        // The delivery choices appear only after the number is submitted, so the click waits for
        // them.
        waitFor(() -> login.<View>findViewById(card)).performClick();
        // Returns only once the first code box exists, which means the code step has been reached.
        waitFor(() -> login.findViewById(R.id.otp_input));
        return login;
    }

    private static void typeOtp(Activity login, String otp) {
        // There are five boxes with one character each, so the code must be at least five
        // characters long or substring throws.
        int[] boxes = {R.id.otp_input, R.id.otp_input1, R.id.otp_input2, R.id.otp_input3, R.id.otp_input4};
        // Box i gets character i: for "12345", the first box gets 1 and the last gets 5.
        for (int i = 0; i < boxes.length; i++) type(login.findViewById(boxes[i]), otp.substring(i, i + 1));
    }

    /**
     * Only a showing dialog that has the dialog_ok button counts, which tells the app's info
     * dialog apart from prompts such as the btn_ok one; all of its text is returned.
     */
    private static String dialogText() {
        return waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_ok) != null ? screenText(dialog.getWindow().getDecorView()) : null;
        });
    }

    /**
     * A registered number with its correct code starts home with the user as a Parcelable extra,
     * and the login screen finishes.
     */
    @Test
    public void registeredNumberLogsInBySmsOtpAndKeepsTheSession() {
        LoginActivity login = toOtp(BUDI_PHONE, R.id.card_sms);
        typeOtp(login, server.otp(BUDI_PHONE));
        Intent next = waitFor(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Budi Santoso", ((UserModel) next.getParcelableExtra("user")).getNama());
        assertTrue(login.isFinishing());

        // The stored session is accepted by the server: a fresh home loads the user with it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // A fresh home built with an empty intent still shows the name, so the session was stored
        // and the server accepted it.
        waitFor(() -> screenText(main.getWindow().getDecorView()).contains("Budi Santoso"));
    }

    /** Turning the screen on the code step keeps the number and token, so the code still logs in. */
    @Test
    public void codeEnteredAfterTurningTheScreenStillLogsIn() {
        // The controller is kept so the activity can be recreated later, as on a screen turn.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup();
        toOtp(controller, BUDI_PHONE, R.id.card_sms);
        // recreate builds a new instance from saved state, and the code is typed into that new
        // instance, so the number and token have to survive the rebuild.
        LoginActivity login = controller.recreate().get();
        typeOtp(login, server.otp(BUDI_PHONE));
        Intent next = waitFor(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void whatsappShowsTheCenterNumberAndAWrongCodeShowsTheTriesLeft() {
        LoginActivity login = toOtp(BUDI_PHONE, R.id.card_whatsapp);
        String screen = screenText(login.getWindow().getDecorView());
        assertTrue(screen, screen.contains("0812 0000 0023"));
        // The copy button puts the number into the clipboard without its spaces.
        login.findViewById(R.id.otp_wa_nomor_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) login.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("081200000023", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Without WhatsApp the web link opens; with it, WhatsApp itself.
        login.findViewById(R.id.otp_wa).performClick();
        // With no WhatsApp package installed, the button opens the http link.
        assertEquals("http://api.whatsapp.com/send?phone=6281200000023&text=otp", shadowOf(login).getNextStartedActivity().getDataString());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering a package named com.whatsapp with the shadow package manager switches the
        // same click to the whatsapp scheme.
        shadowOf(login.getPackageManager()).installPackage(whatsapp);
        login.findViewById(R.id.otp_wa).performClick();
        assertEquals("whatsapp://send?phone=6281200000023&text=otp", shadowOf(login).getNextStartedActivity().getDataString());

        // A wrong code fills all five boxes, so it is submitted like a real one.
        typeOtp(login, "00000");
        String dialog = dialogText();
        // The refusal dialog shows the tries left as the server reports them.
        assertTrue(dialog, dialog.contains("Kode OTP Salah") && dialog.contains("Sisa Percobaan: 2"));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused code leaves no token stored.
        assertEquals("", SecurePrefs.getAuthToken(login));
    }

    @Test
    public void anInvalidNumberIsRefusedWithTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        // Submitting an empty number shows no delivery choice; idling the main looper first runs
        // any posted work, so the absence is not just a matter of timing.
        login.findViewById(R.id.nomor_login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(login.findViewById(R.id.card_sms));
        // A short number still reaches the delivery choice, and the server then refuses it with
        // its own message, so the code step never opens.
        type(login.findViewById(R.id.nomor_input_text), "0812");
        login.findViewById(R.id.nomor_login_btn).performClick();
        waitFor(() -> login.<View>findViewById(R.id.card_sms)).performClick();
        String dialog = dialogText();
        assertTrue(dialog, dialog.contains("Login Gagal") && dialog.contains("Nomor HP tidak valid"));
        assertNull(login.findViewById(R.id.otp_input));
    }

    @Test
    public void smsOtpScreenHasNoWhatsappPartsAndSendChecksEveryBox() {
        LoginActivity login = toOtp(BUDI_PHONE, R.id.card_sms);
        // The SMS step hides the WhatsApp button.
        assertEquals(View.GONE, login.findViewById(R.id.otp_wa).getVisibility());
        type(login.findViewById(R.id.otp_input), "1");
        // Only the first box is filled, so send marks the last box as empty and leaves the filled
        // first box without an error.
        login.findViewById(R.id.otp_send).performClick();
        assertEquals("Tidak Boleh Kosong", ((EditText) login.findViewById(R.id.otp_input4)).getError().toString());
        assertNull(((EditText) login.findViewById(R.id.otp_input)).getError());

        // Typing moves to the next box; backspace in an empty box clears the one before it.
        EditText second = login.findViewById(R.id.otp_input1);
        EditText third = login.findViewById(R.id.otp_input2);
        type(second, "2");
        // A character in the second box moves focus on to the third.
        assertTrue(third.isFocused());
        // Delete in the empty third box clears the second box and moves focus back to it.
        third.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("", second.getText().toString());
        assertTrue(second.isFocused());
    }

    /** A new number goes to RegisterActivity; it registers with regions picked and lands home. */
    @Test
    public void newNumberRegistersWithItsRegionAndOpensHome() {
        // The stub does not know this number, so a correct code leads to registration instead of
        // home.
        String phone = "081377778888";
        LoginActivity login = toOtp(phone, R.id.card_sms);
        typeOtp(login, server.otp(phone));
        Intent next = waitFor(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // Spaces are removed before comparing, so the number may reach registration in a spaced
        // format.
        assertEquals(phone, next.getStringExtra("nomor").replace(" ", ""));

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        Spinner provinsi = register.findViewById(R.id.input_provinsi);
        Spinner kota = register.findViewById(R.id.input_kota);
        Spinner distrik = register.findViewById(R.id.input_distrik);
        // The provinces come from the server, three of them; choosing the third loads its cities,
        // and the default city then loads its districts, hence the chained waits.
        waitFor(() -> provinsi.getAdapter() != null && provinsi.getCount() == 3);
        provinsi.setSelection(2);
        waitFor(() -> kota.getAdapter() != null && String.valueOf(kota.getSelectedItem()).equals("Kota Surabaya"));
        waitFor(() -> distrik.getAdapter() != null && String.valueOf(distrik.getSelectedItem()).equals("Genteng"));
        // The second district is picked; its code is checked in the stored user at the end.
        distrik.setSelection(1);

        ((TextInputLayout) register.findViewById(R.id.input_nama)).getEditText().setText("Dewi Lestari");
        ((TextInputLayout) register.findViewById(R.id.input_alamat)).getEditText().setText("Jl. Tunjungan 5");
        ((TextInputLayout) register.findViewById(R.id.input_pin)).getEditText().setText("2468");
        ((TextInputLayout) register.findViewById(R.id.input_referral)).getEditText().setText("BUDI01");
        register.findViewById(R.id.btn_daftar).performClick();
        // Success shows a dialog with the welcome string, and its OK button starts home.
        assertTrue(dialogText().contains(register.getString(R.string.selamat_datang)));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        Intent home = shadowOf(register).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // The app object holds the loaded user; waiting on it shows that home fetched the newly
        // registered user.
        waitFor(() -> ((App) main.getApplication()).user);
        UserModel user = ((App) main.getApplication()).user;
        assertEquals("Dewi Lestari", user.getNama());
        JsonObject stored = server.user(user.getId());
        // The stub's record holds the chosen district's code, and the referral code has been
        // stored as an upline id, not as the text typed.
        assertEquals("357802", stored.get("distrik").getAsString());
        assertEquals("100001", stored.get("upline").getAsString());
    }

    @Test
    public void registerRefusesShortFieldsAndShowsTheServersRefusal() {
        String phone = "081355550000";
        LoginActivity login = toOtp(phone, R.id.card_sms);
        typeOtp(login, server.otp(phone));
        Intent next = waitFor(() -> shadowOf(login).getNextStartedActivity());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        TextInputLayout nama = register.findViewById(R.id.input_nama);
        TextInputLayout alamat = register.findViewById(R.id.input_alamat);
        TextInputLayout pin = register.findViewById(R.id.input_pin);
        nama.getEditText().setText("Ani");
        alamat.getEditText().setText("Jl. Mawar 2");
        pin.getEditText().setText("12345");
        register.findViewById(R.id.btn_daftar).performClick();
        // Both local checks report at once, each on its own field, while the acceptable address
        // gets no error and nothing is sent.
        assertEquals(register.getString(R.string.nama_minimal_4), String.valueOf(nama.getError()));
        assertEquals(register.getString(R.string.pin_minimal_4), String.valueOf(pin.getError()));
        assertNull(alamat.getError());

        nama.getEditText().setText("Ani Rahma");
        pin.getEditText().setText("1357");
        ((TextInputLayout) register.findViewById(R.id.input_referral)).getEditText().setText("NOSUCH");
        register.findViewById(R.id.btn_daftar).performClick();
        String dialog = dialogText();
        // With the fields accepted, the unknown referral code reaches the server, whose refusal
        // names it, and no screen is started.
        assertTrue(dialog, dialog.contains(register.getString(R.string.registerasi_gagal)) && dialog.contains("NOSUCH"));
        assertNull(shadowOf(register).getNextStartedActivity());

        // "Keluar" goes back to login and leaves once the server has ended the session.
        register.findViewById(R.id.btn_logout).performClick();
        // Logout starts login at once, but the screen finishes only after the server ends the
        // session, hence the wait.
        assertEquals(LoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        waitFor(register::isFinishing);
    }

    @Test
    public void registerWithoutANumberSendsToLogin() {
        // Only create runs: without a number extra, the activity sends the user to login and
        // finishes during onCreate.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, new Intent()).create().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertTrue(register.isFinishing());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        loginAs(BUDI_PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        waitFor(() -> ((App) main.getApplication()).user);
        // Logout lives on the account tab, so the tab is selected before waiting for its card.
        main.bottomNavigation.setSelectedItemId(R.id.screen_main_tab_account);
        waitFor(() -> main.<View>findViewById(R.id.card_logout)).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The logout card asks for confirmation first, and the positive button confirms.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The getter's default is true, so this passes only if logout explicitly sent false for
        // mainactivity.
        assertFalse(next.getBooleanExtra("mainactivity", true));
        // Logout leaves the stored token empty.
        assertEquals("", SecurePrefs.getAuthToken(main));
        assertTrue(main.isFinishing());

        // "Kembali ke Beranda" opens a home that shows a guest, not the reseller who left.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        login.findViewById(R.id.button_home).performClick();
        // The home button after logout starts a home that the helper waits to load; it shows the
        // guest prompt and not the former user's name.
        MainActivity home = HomeJobsTest.home(shadowOf(login).getNextStartedActivity());
        String screen = screenText(home.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Masuk untuk mulai bertransaksi") && !screen.contains("Budi Santoso"));
    }

    @Test
    public void guestBuyingIsAskedToLogInAndSentToLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("user", (Parcelable) null)).setup().get();
        // A guest can open the electricity check screen; the login prompt comes only when the
        // purchase is submitted.
        HomeJobsTest.tap(main, "Token PLN (Cek)");
        Intent buy = shadowOf(main).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(TransaksiElektrikInqueryActivity.class, buy).setup().get();
        TextInputLayout nomor = waitFor(() -> screen.findViewById(R.id.nomor_input_text));
        nomor.getEditText().setText("12345678901");
        screen.findViewById(R.id.nomor_transaksi_btn).performClick();
        // This prompt is found by btn_ok, not dialog_ok, because it uses another dialog layout.
        Dialog prompt = waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_ok) != null ? dialog : null;
        });
        assertTrue(screenText(prompt.getWindow().getDecorView()).contains("Belum Masuk"));
        prompt.findViewById(R.id.btn_ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Confirming the prompt starts login and closes the purchase screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginHomeButtonReopensHomeOnlyAfterLogout() {
        LoginActivity afterLogout = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("mainactivity", false)).setup().get();
        afterLogout.findViewById(R.id.button_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(afterLogout).getNextStartedActivity().getComponent().getClassName());

        LoginActivity overHome = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        overHome.findViewById(R.id.button_home).performClick();
        // Without the extra, the button starts nothing and only finishes, leaving the home
        // underneath on screen.
        assertNull(shadowOf(overHome).getNextStartedActivity());
        assertTrue(overHome.isFinishing());
    }
}
