/*
 * Test base that gives each test class an in-process ReplacementServer, points the app's base
 * address at it through a system property, and installs the key store provider. Subclasses restart
 * the server before each test and then call loginAs, which drives the real login screen and reads
 * the one-time code from the server's own state. waitFor is the shared polling loop: it idles the
 * main looper and checks a condition until the condition yields a value or 30 seconds pass.
 * screenText flattens the visible text of a view tree, so assertions and timeout messages can
 * quote what a person would see.
 */
package com.m23.iendipulsarelod;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.m23.iendipulsarelod.activity.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Supplier;

import devicekeystore.AndroidKeyStoreProvider;
import replacement.ReplacementServer;

/**
 * The host's part for the tests: the replacement server on this machine, the native library's
 * base address pointing at it, and the device key store stand-in.
 */
public abstract class AppTestBase {
    protected static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        // The README's start command runs against a server started on its own (external.server).
        if (!Boolean.getBoolean("external.server")) {
            // Runs only when the external.server property is not true; in that mode server stays
            // null, and helpers that read it, such as otp and user, need the in-process server.
            server = ReplacementServer.start(0);
            System.setProperty("alat.base", server.baseUrl());
        }
        AndroidKeyStoreProvider.install();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
        // Clearing the field makes a second stopServer call do nothing, which subclasses rely on
        // when they stop and restart before every test.
        server = null;
    }

    /** Reseller 100001 of the server's store (PIN 1234). */
    protected static final String BUDI_PHONE = "081234567890";

    /** Logs a seeded reseller in as a person does: number, OTP by SMS, the code the server sent. */
    protected static void loginAs(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        EditText number = login.findViewById(R.id.nomor_input_text);
        // Typing one character at a time makes any text listener on the field see each keystroke,
        // as it would for a person typing.
        for (char c : phone.toCharArray()) number.append(String.valueOf(c));
        login.findViewById(R.id.nomor_login_btn).performClick();
        waitFor(() -> login.<View>findViewById(R.id.card_sms)).performClick();
        waitFor(() -> login.findViewById(R.id.otp_input));
        String otp = server.otp(phone);
        int[] boxes = {R.id.otp_input, R.id.otp_input1, R.id.otp_input2, R.id.otp_input3, R.id.otp_input4};
        // Box i gets character i of the code (for example "48213" puts "4" in otp_input and "3" in
        // otp_input4), so the server's code must have at least five characters.
        for (int i = 0; i < boxes.length; i++) ((EditText) login.findViewById(boxes[i])).append(otp.substring(i, i + 1));
        // The condition is met once the login screen has started its next activity, which marks
        // the end of the login flow.
        waitFor(() -> shadowOf(login).getNextStartedActivity());
        // The login's own dialogs are done with; a test looks at the dialogs of its screen.
        ShadowDialog.reset();
    }

    /** Runs the main looper until the condition gives a value (requests answer on other threads). */
    protected static <T> T waitFor(Supplier<T> condition) {
        // The deadline is wall-clock time, while the main looper is idled by hand on every pass,
        // so background work gets real time to finish between checks.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            // Boolean.FALSE counts as not ready, so a condition can be written as a boolean test
            // as well as a lookup that returns null until found.
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** The texts a person sees on a view tree, one a line. */
    protected static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Returning early on an invisible or gone view also skips its whole subtree, so hidden
        // children never reach the output.
        if (view.getVisibility() != View.VISIBLE) return;
        // EditText extends TextView, so typed field contents are included; views with empty text
        // add no blank line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
