/*
 * Robolectric tests that drive the screens reached after a transaction (detail, receipt,
 * complaint) and a gateway payment, each against the inherited test server. The @Before logs in as
 * BUDI_PHONE before every test. Each test builds an activity from an intent carrying an id, polls
 * its rendered text with waitFor and screenText while fetches complete, then checks the clipboard,
 * the next started intent, the latest dialog or bytes captured from shadowed streams. openReceipt,
 * openPayment, dialogText and fragmentText share that waiting logic. PdfEngine stands in for the
 * native PDF calls in the one test that shares a PDF.
 */
package com.m23.iendipulsarelod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.m23.iendipulsarelod.activity.CetakActivity;
import com.m23.iendipulsarelod.activity.KomplainActivity;
import com.m23.iendipulsarelod.activity.MainActivity;
import com.m23.iendipulsarelod.activity.PaymentDetailActivity;
import com.m23.iendipulsarelod.activity.TransaksiDetailActivity;
import com.m23.iendipulsarelod.utils.SecurePrefs;

import app.payment.ui.QrisPaymentFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.UUID;

/** J23 to J25 and J33: what follows a transaction (detail, receipt, complaint) and a gateway payment. */
@RunWith(RobolectricTestRunner.class)
public class AfterTransactionJobsTest extends AppTestBase {
    /**
     * Runs before every test, so each screen starts with a session; guestComplaintIsRefused
     * overwrites the token saved here.
     */
    @Before
    public void login() {
        loginAs(BUDI_PHONE);
    }

    /** J23: the detail of transaction 90001, fetched by its id; SN copy; Cetak opens the receipt. */
    @Test
    public void transactionDetailShowsCopiesAndPrints() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransaksiDetailActivity.class)
                .putExtra("idtrx", "90001");
        TransaksiDetailActivity detail = Robolectric.buildActivity(TransaksiDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        // The lambda returns null until the serial number appears, so the value waited for is the
        // whole screen text at that moment, reused below as the assertion message.
        String screen = waitFor(() -> {
            String text = screenText(root);
            return text.contains("SN10290000112233") ? text : null;
        });
        // The destination number must be shown and the word "Admin" must not appear anywhere on
        // the detail.
        assertTrue(screen, screen.contains("081211112222") && !screen.contains("Admin"));

        detail.findViewById(R.id.sn_copy).performClick();
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button must put exactly the serial number on the clipboard, with no label
        // around it.
        assertEquals("SN10290000112233", clip.getPrimaryClip().getItemAt(0).getText().toString());

        detail.findViewById(R.id.btn_cetak).performClick();
        // The click only records the started intent. Note the key change: the detail reads
        // "idtrx", while the receipt screen is handed "idtransaksi".
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(CetakActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("90001", next.getStringExtra("idtransaksi"));
    }

    /** J23: "Muat Ulang" fetches the detail again: a transaction in process shows its SN once it has ended. */
    @Test
    public void refreshShowsTheEndedTransaction() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransaksiDetailActivity.class)
                .putExtra("idtrx", "90005");
        TransaksiDetailActivity detail = Robolectric.buildActivity(TransaksiDetailActivity.class, intent).setup().get();
        // Waiting for the in-process state first makes sure the settled state below can only come
        // from the refresh, not from the first fetch.
        waitFor(() -> screenText(detail.getWindow().getDecorView()).contains("Proses"));
        // Settles the transaction on the test server between the two fetches; the assertion checks
        // that the server knew the id.
        assertTrue(server.settleTransaction("90005", true, "SN77770000123456"));
        ((MaterialToolbar) detail.findViewById(R.id.topAppBar)).getMenu().performIdentifierAction(R.id.menu_refresh, 0);
        // Only a second fetch can bring this serial number, so seeing it proves the refresh
        // reached the server.
        String text = waitFor(() -> {
            String t = screenText(detail.getWindow().getDecorView());
            return t.contains("SN77770000123456") ? t : null;
        });
        assertTrue(text, text.contains("Sukses"));
    }

    /** J25: Komplain from the detail prefills the message; the server takes it and says so. */
    @Test
    public void complaintFromDetailIsSent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransaksiDetailActivity.class)
                .putExtra("idtrx", "90001");
        TransaksiDetailActivity detail = Robolectric.buildActivity(TransaksiDetailActivity.class, intent).setup().get();
        // Waits for the loaded detail so that Komplain has a destination and id to prefill.
        waitFor(() -> screenText(detail.getWindow().getDecorView()).contains("SN10290000112233"));
        detail.findViewById(R.id.btn_komplain).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(KomplainActivity.class.getName(), next.getComponent().getClassName());

        KomplainActivity komplain = Robolectric.buildActivity(KomplainActivity.class, next).setup().get();
        TextInputLayout pesan = komplain.findViewById(R.id.screen_komplain_pesan);
        // The prefilled message carries the destination and id of 90001; the user's words are
        // appended after it.
        assertTrue(pesan.getEditText().getText().toString().startsWith("Tujuan: 081211112222, Id Transaksi: 90001"));
        pesan.getEditText().append("belum masuk");
        komplain.findViewById(R.id.screen_komplain_kirim).performClick();
        assertTrue(dialogText("Komplain").contains("Komplain Terkirim"));
    }

    /** J25: without a session the server refuses the complaint, and the screen says so. */
    @Test
    public void guestComplaintIsRefused() {
        // Replaces the token saved by login(), so the request goes out without a session and the
        // server's refusal is what reaches the dialog.
        SecurePrefs.saveAuthToken(RuntimeEnvironment.getApplication(), "");
        KomplainActivity komplain = Robolectric.buildActivity(KomplainActivity.class).setup().get();
        ((TextInputLayout) komplain.findViewById(R.id.screen_komplain_pesan)).getEditText().setText("saldo belum masuk");
        komplain.findViewById(R.id.screen_komplain_kirim).performClick();
        String text = dialogText("Komplain");
        assertTrue(text, text.contains("Komplain Gagal") && text.contains("login"));
    }

    /** J25: an empty complaint is refused on the screen, with nothing sent. */
    @Test
    public void emptyComplaintIsRefused() {
        KomplainActivity komplain = Robolectric.buildActivity(KomplainActivity.class).setup().get();
        komplain.findViewById(R.id.screen_komplain_kirim).performClick();
        TextInputLayout pesan = komplain.findViewById(R.id.screen_komplain_pesan);
        // getError returns a CharSequence that may be null; String.valueOf turns null into "null",
        // so a missing error still fails with a readable message.
        assertEquals("Tidak Boleh Kosong", String.valueOf(pesan.getError()));
    }

    /** J24: the receipt of 90001 is fetched and shown; "Cetak" prints it on a paired printer. */
    @Test
    public void receiptIsShownAndPrintedOnBluetooth() throws Exception {
        CetakActivity cetak = openReceipt();
        String screen = screenText(cetak.getWindow().getDecorView());
        // Amounts are formatted with a dot as thousands separator, so the price shows as 10.750.
        assertTrue(screen, screen.contains("SN10290000112233") && screen.contains("10.750"));

        // The printer path needs these runtime permissions before it will query the adapter.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Printer Kasir");
        // Only bonded devices are offered, so the chooser below lists exactly this one named
        // printer.
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        // The UUID is the standard Bluetooth Serial Port Profile id. The sink yields whatever the
        // app writes to a socket opened with it.
        InputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).getOutputStreamSink();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Reads from the sink can block, so a background thread drains it. Writes are synchronized
        // on printed because the waitFor lambda reads the same buffer from another thread.
        Thread reader = new Thread(() -> {
            byte[] buf = new byte[1024];
            try {
                // The loop stops when read returns 0 or -1, or when the stream throws.
                for (int n; (n = sink.read(buf)) > 0; ) synchronized (printed) { printed.write(buf, 0, n); }
            } catch (IOException ignored) {
            }
        });
        // Daemon, so a read still blocked when the test ends does not keep the JVM alive.
        reader.setDaemon(true);
        reader.start();

        cetak.findViewById(R.id.btn_cetak).performClick();
        // Idling the main looper runs the posted work that shows the chooser dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = chooser.getListView();
        assertEquals("Printer Kasir", list.getAdapter().getItem(0).toString());
        // Picking item 0 starts the print to "Printer Kasir".
        shadowOf(list).performItemClick(0);
        String bytes = waitFor(() -> {
            synchronized (printed) {
                // ISO-8859-1 maps every byte to one char, so printer control bytes decode without
                // error and the plain text inside stays searchable. Polling continues until
                // "Terima kasih" has arrived.
                String text = new String(printed.toByteArray(), StandardCharsets.ISO_8859_1);
                return text.contains("Terima kasih") ? text : null;
            }
        });
        assertTrue(bytes.contains("SN10290000112233"));
        assertTrue(bytes.contains("90001"));
    }

    /** J24: with Bluetooth off, "Cetak" asks to turn it on instead of listing printers. */
    @Test
    public void printingWithBluetoothOffAsksToTurnItOn() {
        CetakActivity cetak = openReceipt();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // Same permissions as the print test, but the adapter is off, so the click must lead to a
        // dialog instead of the printer list.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        cetak.findViewById(R.id.btn_cetak).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String text = screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(text, text.contains("Bluetooth Tidak Aktif"));
    }

    /** J24: a failed transaction has no receipt: the server's reason is shown and OK closes the screen. */
    @Test
    public void failedTransactionHasNoReceipt() {
        // 90002 is a failed transaction on the test server, so the receipt fetch is refused with a
        // reason.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CetakActivity.class)
                .putExtra("idtransaksi", "90002").putExtra("kodeproduk", "SM20");
        CetakActivity cetak = Robolectric.buildActivity(CetakActivity.class, intent).setup().get();
        String text = dialogText("Gagal Membuat Struk");
        assertTrue(text, text.contains("transaksi sukses"));
        // OK on the error dialog must finish the activity, since there is no receipt to show.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(cetak.isFinishing());
    }

    /** J24: "Share" of a fetched receipt (jenis 0) sends the card as a JPEG. */
    @Test
    public void receiptIsSharedAsJpeg() {
        CetakActivity cetak = openReceipt();
        // The URI is registered with the resolver so that the app's image write to it lands in
        // jpeg.
        Uri image = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shadowOf(cetak.getContentResolver()).registerOutputStream(image, jpeg);
        cetak.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(cetak).getNextStartedActivity();
        // The share goes through a chooser, and the real send intent travels inside EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertEquals(image, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // A JPEG stream starts with byte 0xFF, which shows the card was really encoded and
        // written.
        assertEquals((byte) 0xFF, jpeg.toByteArray()[0]);
    }

    /** J24: a row of the transfer history opens its receipt (jenis 1), shared as a PDF through the FileProvider. */
    @Test
    @Config(shadows = PdfEngine.class, qualifiers = "w400dp-h2000dp")
    public void transferReceiptIsSharedAsPdf() throws Exception {
        // Reaches a transfer receipt the way a user does: history tab 5, its hari30 card, then the
        // "Siti Aminah" row; the intent that row starts opens the receipt.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HistoryJobsTest.historyTab(main, 5).getView().findViewById(R.id.hari30_card).performClick();
        HomeJobsTest.tap(main, "Siti Aminah");
        Intent intent = shadowOf(main).getNextStartedActivity();
        CetakActivity cetak = Robolectric.buildActivity(CetakActivity.class, intent).setup().get();
        String receipt = screenText(cetak.getWindow().getDecorView());
        assertTrue(receipt, receipt.contains("Siti Aminah") && receipt.contains("100002") && receipt.contains("50.000"));
        cetak.findViewById(R.id.btn_share).performClick();
        Intent send = shadowOf(cetak).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The PDF is shared by a content URI from the app's FileProvider authority, not by a file
        // path.
        assertEquals("com.m23.iendipulsarelod.provider", uri.getAuthority());
        File pdf = new File(cetak.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "STRUK_null.pdf");
        // The file begins with "%PDF" because PdfEngine.nativeWriteTo below writes exactly that
        // header.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    }

    /** The device's PDF engine (native, absent under Robolectric): pages are kept, a stub file is written. */
    @Implements(PdfDocument.class)
    public static class PdfEngine {
        /**
         * Returns a fixed non-zero handle; none of the shadow's methods keep per-document state,
         * so the value is never looked up here.
         */
        @Implementation
        protected long nativeCreateDocument() {
            return 1;
        }

        @Implementation
        protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
            // Backs each page with a Canvas over a bitmap of the page size, so the app's drawing
            // on the page runs normally under Robolectric.
            return new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)).getNativeCanvasWrapper();
        }

        @Implementation
        protected void nativeFinishPage(long document) {
        }

        @Implementation
        protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
            // Writes only a minimal header and end marker, ignoring chunk and the drawn pages; the
            // test checks the header alone.
            out.write("%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.ISO_8859_1));
        }

        @Implementation
        protected void nativeClose(long document) {
        }
    }

    /** J24: receipt settings (store, admin fee, QR off) and an edited price change the receipt shown and printed. */
    @Test
    public void settingsAndCounterFeeChangeTheReceipt() {
        CetakActivity cetak = openReceipt();
        MaterialToolbar toolbar = cetak.findViewById(R.id.topAppBar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_opsi, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((TextInputLayout) cetak.findViewById(R.id.input_toko)).getEditText().setText("Toko Budi");
        ((TextInputLayout) cetak.findViewById(R.id.input_admin)).getEditText().setText("2000");
        ((CheckBox) cetak.findViewById(R.id.checkbox_qrcode)).setChecked(false);
        cetak.findViewById(R.id.btn_simpan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String screen = screenText(cetak.getWindow().getDecorView());
        // With a 2000 admin fee added, the total shown becomes 10.750 + 2.000 = 12.750, and the
        // fee itself is listed.
        assertTrue(screen, screen.contains("Toko Budi") && screen.contains("12.750") && screen.contains("2.000"));

        toolbar.getMenu().performIdentifierAction(R.id.menu_editharga, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog price = ShadowDialog.getLatestDialog();
        TabLayout tabs = price.findViewById(R.id.tab_hargastruk);
        // Tab 0 of the price dialog is selected before typing, so the entered value applies to
        // that tab's price.
        tabs.selectTab(tabs.getTabAt(0));
        ((EditText) price.findViewById(R.id.dialog_input)).setText("15000");
        price.findViewById(R.id.btn_ok).performClick();
        screen = screenText(cetak.getWindow().getDecorView());
        // After entering 15000, the shown price is 15.000 and the earlier 12.750 total is gone.
        assertTrue(screen, screen.contains("15.000") && !screen.contains("12.750"));
        // The printable text is built from the same activity, so the saved store name must carry
        // over and the unchecked QR option must leave out any "<qrcode" tag.
        String printed = CetakActivity.buildReceiptText(cetak);
        assertTrue(printed, printed.contains("Toko Budi") && !printed.contains("<qrcode"));
    }

    /** The text of the latest dialog once it shows this text (a progress dialog may come first). */
    private static String dialogText(String expected) {
        // Returns "" while no dialog exists yet, so polling continues through an earlier progress
        // dialog until the wanted text shows.
        return waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            String text = dialog == null ? "" : screenText(dialog.getWindow().getDecorView());
            return text.contains(expected) ? text : null;
        });
    }

    private CetakActivity openReceipt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CetakActivity.class)
                .putExtra("idtransaksi", "90001").putExtra("kodeproduk", "S10");
        CetakActivity cetak = Robolectric.buildActivity(CetakActivity.class, intent).setup().get();
        // Waits until the fetched receipt is set on the activity; the idle then runs the UI
        // updates it posted.
        waitFor(() -> cetak.struk);
        shadowOf(Looper.getMainLooper()).idle();
        return cetak;
    }

    /** J33: a pending VA payment shows its number (copy), amount and a running countdown; paid, it shows done. */
    @Test
    public void pendingVaPaymentShowsNumberAndCountdown() {
        PaymentDetailActivity pay = openPayment("95001");
        String text = waitFor(() -> {
            String t = screenText(pay.getWindow().getDecorView());
            return t.contains("8808081234567890") ? t : null;
        });
        assertTrue(text, text.contains("54.000") && text.contains("Menunggu Pembayaran"));
        // The countdown text contains a colon once the timer has produced a value, which shows the
        // countdown is running.
        waitFor(() -> pay.paymentViewModel.info.getValue() != null && pay.paymentViewModel.info.getValue().contains(":"));
        pay.findViewById(R.id.button_copy).performClick();
        ClipboardManager clip = (ClipboardManager) pay.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("8808081234567890", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // The payment id is an int here but a string in the intent extra.
        assertTrue(server.settlePayment(95001, true));
        // A new activity instance fetches the now-paid payment afresh.
        PaymentDetailActivity again = openPayment("95001");
        String paid = waitFor(() -> again.paymentViewModel.detail.getValue() != null ? screenText(again.getWindow().getDecorView()) : null);
        assertTrue(paid, paid.contains("Pembayaran Berhasil") && !paid.contains("8808081234567890"));
        // A paid payment starts no countdown, so the timer field stays null.
        assertEquals(null, again.paymentViewModel.countdownTimer);
    }

    /** J33: Mandiri shows bill key and biller code (copy), Permata its VA, QRIS a QR that is saved to the gallery. */
    @Test
    public void eachMethodHasItsOwnScreen() {
        PaymentDetailActivity mandiri = openPayment("94901");
        // The amount shows as 104.000 and the biller code is 70012; the copy button below copies
        // that code.
        String text = waitFor(() -> fragmentText(mandiri).contains("887712345678") ? fragmentText(mandiri) : null);
        assertTrue(text, text.contains("70012") && text.contains("104.000"));
        mandiri.findViewById(R.id.button_copy_code).performClick();
        ClipboardManager clip = (ClipboardManager) mandiri.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("70012", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The copy shows exactly one toast.
        assertEquals(1, ShadowToast.shownToastCount());

        PaymentDetailActivity permata = openPayment("94902");
        waitFor(() -> fragmentText(permata).contains("8625081234567890"));

        PaymentDetailActivity qris = openPayment("94903");
        // Waits until the QRIS fragment is in place and its view exists, so the screenshot button
        // can be found.
        waitFor(() -> qris.fragmentHost instanceof QrisPaymentFragment && qris.fragmentHost.getView() != null);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Uri image = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        shadowOf(qris.getContentResolver()).registerOutputStream(image, jpeg);
        qris.findViewById(R.id.button_screenshot).performClick();
        Intent view = shadowOf(qris).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(image, view.getData());
        // The QR image was written as a JPEG to the registered URI, and that URI was then opened
        // with ACTION_VIEW.
        assertEquals((byte) 0xFF, jpeg.toByteArray()[0]);
    }

    private static String fragmentText(PaymentDetailActivity pay) {
        // Idling first lets pending fragment transactions and posted updates run before the view
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns "" while no fragment or view exists, which keeps the callers' waitFor loops
        // polling.
        return pay.fragmentHost == null || pay.fragmentHost.getView() == null ? "" : screenText(pay.fragmentHost.getView());
    }

    private PaymentDetailActivity openPayment(String id) {
        // PaymentDetailActivity reads the id from the "paymentid" extra as a string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentDetailActivity.class).putExtra("paymentid", id);
        return Robolectric.buildActivity(PaymentDetailActivity.class, intent).setup().get();
    }
}
