/*
 * Shows a transaction receipt and lets the user print it on a Bluetooth printer or share it.
 * onCreate gets the receipt in one of two ways: fetchStruk loads it from the server by client id
 * or transaction id plus product code, or it is read from a parcelled intent extra. showStruk then
 * fills the on-screen layouts. On the first server-loaded pass it adds the stored admin fee to
 * total once and redraws. The print and share buttons ask for permissions with request codes 20
 * and 21, and onPermissionGranted routes those codes to the printer picker or to shareStruk. The
 * fields struk, total and adminFee are shared by the screen, the printer text from
 * buildReceiptText and the JPEG/PDF share paths, so all three show the same amounts.
 */
package com.m23.iendipulsarelod.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.StrukColModel;
import com.m23.iendipulsarelod.models.objects.StrukModel;
import com.m23.iendipulsarelod.models.responses.TransactionResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.PermissionDialogs;
import com.m23.iendipulsarelod.utils.SecurePrefs;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.callback.JsonResponseCallback;
import app.binding.StrukBaseBinding;
import app.callback.ReceiptItemClickListener;
import app.dialog.SimpleDialog;
import app.util.CurrencyFormatter;
import com.m23.iendipulsarelod.utils.Permission;
import com.m23.iendipulsarelod.utils.PermissionCallback;
import com.m23.iendipulsarelod.utils.PermissionCallbacks;
import com.m23.iendipulsarelod.utils.PermissionRequest;
import app.request.MiscApiRequest;
import app.request.ServiceLocator;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONObject;
import androidx.appcompat.app.AppCompatActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections;

public class CetakActivity extends AppCompatActivity implements PermissionCallbacks, PermissionCallback {

    public static final int DEFAULT_FLAG = 0;
    public LinearLayout columnsLayout, tokensLayout;
    public MaterialCardView cardView;
    /**
     * total stays null until a type 1 column supplies it, and it can later include the admin fee.
     * adminFee is a numeric string that starts at "0". clientId is only set from the idclient
     * extra and is used in the PDF file name.
     */
    public String total = null, adminFee = "0", clientId;
    public MaterialButton printButton, shareButton;
    public MaterialToolbar toolbar;
    public AppBarLayout appBar;
    /**
     * Guards the one-time admin fee addition in showStruk, so the recursive redraw does not add
     * the fee twice.
     */
    public boolean firstLoad = true;
    public boolean printed = false;
    public RequestQueue requestQueue;
    public StrukBaseBinding binding;
    /**
     * Reloaded from SecurePrefs before each render, so edits made in settings show up on the next
     * redraw.
     */
    public String storeName, storeAddress, footerText;
    public StrukModel struk;

    @Override
    public final void onRationaleAccepted(Permission permission, int requestCode) {
        PermissionDialogs.showPermissionRationale(this, permission, requestCode);
    }

    @Override
    public final void onRationaleDenied(Permission permission, int requestCode) {
        PermissionDialogs.showPermissionSettingsDialog(this, permission, requestCode);
    }

    /**
     * Builds the formatted text for the ESC/POS printer library. It uses [C]/[L] alignment
     * prefixes and font, bold and qrcode tags, one line per column. As a side effect it rewrites
     * the activity's storeName and storeAddress from SecurePrefs. It reads activity.total and
     * activity.adminFee instead of the column values for type 1 and type 4 rows, so the printout
     * matches the amounts shown after showStruk has added the fee.
     */
    public static String buildReceiptText(CetakActivity activity) {
        StringBuilder textBuilder = new StringBuilder();

        activity.storeName = SecurePrefs.getStoreName(activity);
        activity.storeAddress = SecurePrefs.getAddress(activity);

        textBuilder.append("[C]<b><font size='big'>").append(activity.storeName).append("</font></b>\n");
        textBuilder.append("[C]<font size='normal'>" + activity.storeAddress + "</font>\n");

        textBuilder.append("[L]\n");
        textBuilder.append("[C]<font size='normal'>" + activity.struk.getTitle() + "</font>\n");
        textBuilder.append("[C]================================\n\n");

        // Use an enhanced for loop to iterate over the columns
        for (StrukColModel col : activity.struk.getColumns()) {
            // Each branch opens a font tag inside text, and the shared append after the branches
            // closes it with "</font>".
            String text = null;
            // Total row: a dashed separator goes before it, and the value comes from
            // activity.total so that any added admin fee is included.
            if (col.getTipe() == 1) {
                textBuilder.append("\n");
                textBuilder.append("[C]--------------------------------\n");
                text = "[L]<font size='normal'><b>" + col.getNama() + "</b></font>   [L]<font size='normal'>:   " + CurrencyFormatter.format(activity.total);
            } else if (col.getTipe() == 2) {

                // Token row: separator, then a centred bold name, then the value on its own line
                // in big or normal size.
                textBuilder.append("\n");
                textBuilder.append("[C]--------------------------------\n");
                textBuilder.append("[C]<font size='normal'><b>" + col.getNama() + "</b></font> \n");

                // The large-token preference defaults to true when it has never been set.
                if (SecurePrefs.getDefaultPrefs(activity)
                        .getBoolean(activity.getString(R.string.tokenbesar_key), true)) {
                    text = "[C]<font size='big'>" + col.getValue();
                } else {
                    text = "[C]<font size='normal'>" + col.getValue();
                }
            } else if (col.getTipe() == 3) {
                // Amount row: formats the column's own value as currency.
                text = "[L]<font size='normal'><b>" + col.getNama() + "</b></font>   [L]<font size='normal'>:   " + CurrencyFormatter.format(col.getValue());
            } else if (col.getTipe() == 4) {
                // Admin fee row: shows the activity's adminFee, not the column value, so a fee
                // edited through the menu is printed.
                text = "[L]<font size='normal'><b>" + col.getNama() + "</b></font>  [L]<font size='normal'>:   " + CurrencyFormatter.format(activity.adminFee);
            } else {
                // Any other type is printed as raw text, without currency formatting.
                text = "[L]<font size='normal'><b>" + col.getNama() + "</b></font>  [L]<font size='normal'>:   " + col.getValue();
            }

            textBuilder.append(text).append("</font>\n");
        }

        textBuilder.append("[L]\n");
        textBuilder.append("[C]================================\n\n");

        // The receipt's own footer comes first, then the user's footer text that showStruk loaded
        // from preferences.
        textBuilder.append("[C]<font size='normal'>" + activity.struk.getFooter() + "</font>\n\n");
        textBuilder.append("[C]<font size='normal'>" + activity.footerText + "</font>\n\n");

        // The QR code holds the transaction id. It is added unless the QR preference has been
        // turned off (default true).
        if (SecurePrefs.getDefaultPrefs(activity).getBoolean(activity.getString(R.string.qrcode_key), true)) {
            textBuilder.append("\n\n");
            textBuilder.append("[C]<qrcode size='20'>" + activity.struk.getIdtransaksi() + "</qrcode>");
        }

        return textBuilder.toString();
    }

    @Override
    public final void onPermissionGranted(int requestCode) {
        // Code 20 comes from the print button's Bluetooth permission request.
        if (requestCode == 20) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Unless the adapter reports Bluetooth as disabled, it lists the paired printers that
            // BluetoothPrintersConnections returns and lets the user pick one.
            if (mBluetoothAdapter == null || mBluetoothAdapter.isEnabled()) {
                BluetoothPrintersConnections bs = new BluetoothPrintersConnections();
                ArrayList<String> pairedDevices = new ArrayList<>();

                // Device names are listed in the order bs.getList() returns them, and the same array
                // and bs are handed to the click listener.
                for (BluetoothConnection btPrinterEntry : bs.getList()) {
                    pairedDevices.add(btPrinterEntry.getDevice().getName());
                }
                CharSequence[] pairedDevicesArray = pairedDevices.toArray(new CharSequence[pairedDevices.size()]);

                AlertDialog.Builder builder = new MaterialAlertDialogBuilder(this);
                builder.setTitle(getString(R.string.pilih_printer));
                builder.setItems(pairedDevicesArray, new ReceiptItemClickListener(this, pairedDevicesArray, bs));
                builder.show();
            } else {
                // Bluetooth is switched off: a dialog asks the user to turn it on, and no printer
                // list is shown.
                new SimpleDialog(CetakActivity.this, R.drawable.alert_image, "Bluetooth Tidak Aktif", "Mohon Aktifkan Bluetooth.");
            }
        } else if (requestCode == 21) {
            // Code 21 comes from the share button's storage permission request on Android 9 and
            // lower.
            shareStruk();
        }
    }

    @Override
    public final void onPermissionDenied(int requestCode) {
        // A request code other than 20 or 21 gives a dialog with an empty message.
        String deniedFunc = "";
        if (requestCode == 20) {
            deniedFunc = "Akses Penggunaan Bluetooth Untuk Mengakses Printer Ditolak";
        } else if (requestCode == 21) {
            deniedFunc = "Akses Penggunaan Penyimpanan Untuk Mengirim File Ditolak";
        }
        new SimpleDialog(CetakActivity.this, R.drawable.alert_image, "Akses Ditolak", deniedFunc);
    }

    /**
     * Shares the receipt in one of two forms. A receipt of jenis 0 becomes a JPEG snapshot of the
     * on-screen card. A receipt of jenis 1 becomes a PDF drawn by hand. Any other jenis, or a null
     * struk, does nothing. Every failure is recorded to Crashlytics and ErrorReporter and shown in
     * a dialog.
     */
    public final void shareStruk() {
        if (struk != null) {
            if (struk.getJenis() == 0) {
                try {
                    // If the card has not been laid out yet, its width or height is 0,
                    // createBitmap throws, and the outer catch reports it.
                    int w = cardView.getWidth();
                    int h = cardView.getHeight();
                    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    cardView.draw(new Canvas(bitmap));
                    // create a path and intent to share the bitmap
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    storeName = SecurePrefs.getStoreName(CetakActivity.this);
                    // For example, store "Toko" and receipt id 12 give "Toko_12_struk.jpg".
                    String fileNameTemp = storeName + "_" + struk.getId() + "_struk";
                    String fileName = fileNameTemp + ".jpg";
                    Uri sharedUri = null;
                    // On Android 10 and later the image goes into the shared Pictures collection
                    // through MediaStore, so no file path or storage permission is needed. Older
                    // versions write a real file and expose it through FileProvider.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ContentValues displayNameValues = new ContentValues();
                        displayNameValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                        displayNameValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                        // MediaStore expects DATE_ADDED in seconds and DATE_TAKEN in milliseconds,
                        // hence the division by 1000 on only the first of the two.
                        displayNameValues.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                        displayNameValues.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
                        displayNameValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                        ContentResolver resolver = getContentResolver();
                        Uri insertUri;
                        insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, displayNameValues);
                        try (OutputStream outputStream = resolver.openOutputStream(insertUri)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        } catch (IOException e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            ErrorReporter.reportError(CetakActivity.this, "CetakActivity shareStandard()", e);
                            new SimpleDialog(CetakActivity.this, R.drawable.alert_image, getString(R.string.terjadi_kesalahan), "Gagal Memproses Gambar Struk");
                            // Returning here skips the share chooser, so no Uri to a broken image
                            // is ever sent.
                            return;
                        }
                        sharedUri = insertUri;
                    } else {
                        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        if (!root.exists()) {
                            root.mkdirs();
                        }
                        File f = new File(root, fileName);
                        try (OutputStream fout = new FileOutputStream(f)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                        } catch (IOException e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            ErrorReporter.reportError(CetakActivity.this, "CetakActivity shareStandard() screenshoot", e);
                            new SimpleDialog(CetakActivity.this, R.drawable.alert_image, getString(R.string.terjadi_kesalahan), "Gagal Memproses Gambar Struk");
                            return;
                        }
                        // The authority string must match the FileProvider declared for the app,
                        // otherwise getUriForFile throws.
                        sharedUri = FileProvider.getUriForFile(
                                CetakActivity.this,
                                "com.m23.iendipulsarelod.provider",
                                f);
                        // Lets the app that receives the share read the content Uri without any
                        // storage permission of its own.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    intent.putExtra(Intent.EXTRA_STREAM, sharedUri);
                    startActivity(Intent.createChooser(intent, getString(R.string.bagikan_struk)));
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    ErrorReporter.reportError(CetakActivity.this, "CetakActivity shareStandard()", e);
                    new SimpleDialog(CetakActivity.this, R.drawable.alert_image, getString(R.string.terjadi_kesalahan), "Gagal Memproses Struk");
                }
            } else if (struk.getJenis() == 1) {
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("application/pdf");

                    // Create a new PdfDocument with a single page.
                    PdfDocument document = new PdfDocument();
                    // A single page of 1200 by 480 points. Text that is centred horizontally uses
                    // x = 600, half the page width.
                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(1200, 480, 1).create();
                    PdfDocument.Page page = document.startPage(pageInfo);

                    // Draw an empty view onto the page canvas
                    View content = new View(CetakActivity.this);
                    content.draw(page.getCanvas());

                    Canvas canvas = page.getCanvas();

                    Paint paint = new Paint();
                    paint.setTextAlign(Paint.Align.CENTER);
                    Typeface titleFont = ResourcesCompat.getFont(CetakActivity.this, R.font.monda_bold);
                    paint.setTypeface(titleFont);
                    paint.setColor(getColor(R.color.text));
                    paint.setTextSize(28);
                    // The title sits centred near the top, at y = 45.
                    canvas.drawText(struk.getTitle(), 600, 45, paint);

                    // valueYcol1: y of total/token rows, valueYcol2: y of plain rows,
                    // valueXcol1: x of plain rows (moves to valueXcol2 from the seventh plain row on)
                    int valueXcol1 = 220, valueXcol2 = 870;
                    // Worked layout for eight plain rows: rows 1 to 6 are at x 220 with y 90, 115,
                    // ... 215, and rows 7 and 8 move to x 870 with y 90 and 115. ii counts only
                    // plain rows.
                    int valueYcol1 = 90, valueYcol2 = 90;
                    int ii = 0;
                    // Columns are drawn in list order. Each row gets fresh paints at 18 points so
                    // the bold or centred settings of one row do not carry over to the next.
                    for (StrukColModel column : struk.getColumns()) {
                        Paint keyPaint = new Paint(), valuePaint = new Paint();
                        valuePaint.setColor(getColor(R.color.text));
                        keyPaint.setColor(getColor(R.color.text));
                        keyPaint.setTextSize(18);
                        valuePaint.setTextSize(18);

                        switch (column.getTipe()) {
                            case 0: // string
                            case 3: // amount
                            case 4: { // admin fee
                                Typeface textFont = ResourcesCompat.getFont(CetakActivity.this, R.font.monda_regular);
                                keyPaint.setTypeface(textFont);
                                valuePaint.setTypeface(textFont);

                                // From the seventh plain row on, rows go in the right-hand column.
                                // The row with ii == 6 restarts at y 90, and each later row first
                                // steps down 25.
                                if (ii >= 6) {
                                    valueXcol1 = valueXcol2;
                                    if (ii == 6) {
                                        valueYcol2 = 90;
                                    } else {
                                        valueYcol2 += 25;
                                    }
                                }
                                String keyName = column.getNama(), keyValue = column.getValue();
                                // Type 3 formats its own value and type 4 shows the activity's
                                // adminFee, matching the on-screen rows.
                                if (column.getTipe() == 3) {
                                    keyValue = CurrencyFormatter.format(keyValue);
                                } else if (column.getTipe() == 4) {
                                    keyValue = CurrencyFormatter.format(adminFee);
                                }
                                // The key is drawn 130 points left of the value, so the key is at
                                // x 90 in the left column and at x 740 in the right one.
                                canvas.drawText(keyName, valueXcol1 - 130, valueYcol2, keyPaint);
                                canvas.drawText(": " + keyValue, valueXcol1, valueYcol2, valuePaint);

                                // Only the first six plain rows move both cursors down, so total
                                // and token rows drawn later start below them.
                                if (ii < 6) {
                                    valueYcol1 += 25;
                                    valueYcol2 += 25;
                                }

                                ii++;
                                break;
                            }
                            case 1: // total
                            {
                                // Falls back to the column value when no total was set yet, which
                                // is the same rule showStruk uses.
                                if (total == null) {
                                    total = column.getValue();
                                }
                                Typeface textFont = ResourcesCompat.getFont(CetakActivity.this, R.font.monda_bold);
                                keyPaint.setTypeface(textFont);
                                valuePaint.setTypeface(textFont);
                                // The extra 10 points set the bold total line apart. The row is
                                // always drawn at the fixed left positions x 90 and 220.
                                valueYcol1 += 10;
                                String keyName = column.getNama(), keyValue = total;
                                canvas.drawText(keyName, 90, valueYcol1, keyPaint);
                                canvas.drawText(": " + CurrencyFormatter.format(keyValue), 220, valueYcol1, valuePaint);

                                valueYcol1 += 25;
                                // Puts the plain-row x back to the left column. The check ii >= 6
                                // moves it to the right again for later plain rows.
                                valueXcol1 = 220;
                                break;
                            }
                            case 2: // token
                            {
                                keyPaint.setTypeface(ResourcesCompat.getFont(CetakActivity.this, R.font.monda_bold));
                                valuePaint.setTypeface(ResourcesCompat.getFont(CetakActivity.this, R.font.monda_bold));
                                // Token name and value are centred at x 600, bold at 20 points,
                                // with the value 25 below the name.
                                valueYcol1 += 15;
                                keyPaint.setTextAlign(Paint.Align.CENTER);
                                valuePaint.setTextAlign(Paint.Align.CENTER);
                                keyPaint.setTextSize(20);
                                valuePaint.setTextSize(20);
                                canvas.drawText(column.getNama(), 600, valueYcol1, keyPaint);
                                valueYcol1 += 25;
                                canvas.drawText(column.getValue(), 600, valueYcol1, valuePaint);

                                valueYcol1 += 25;
                                break;
                            }
                        }
                    }

                    // The footer block uses fixed y positions near the bottom of the 480-high page
                    // (377, 389, 405, 460), whatever the number of rows drawn.
                    Paint footerPaint = new Paint();
                    footerPaint.setTextAlign(Paint.Align.CENTER);
                    footerPaint.setTypeface(ResourcesCompat.getFont(CetakActivity.this, R.font.monda_bold));
                    footerPaint.setColor(getColor(R.color.text));
                    footerPaint.setTextSize(18);
                    canvas.drawText(struk.getFooter(), 600, 377, footerPaint);

                    Paint linePaint = new Paint();
                    linePaint.setColor(getColor(R.color.text));
                    canvas.drawLine(220, 389, 980, 389, linePaint);

                    storeName = SecurePrefs.getStoreName(CetakActivity.this);
                    storeAddress = SecurePrefs.getAddress(CetakActivity.this);
                    // Store name and address share one centred line, joined by "@".
                    String storeNameAddr = storeName + "@" + storeAddress;
                    Paint storeNamePaint = new Paint();
                    storeNamePaint.setTextAlign(Paint.Align.CENTER);
                    storeNamePaint.setTypeface(ResourcesCompat.getFont(CetakActivity.this, R.font.monda_regular));
                    storeNamePaint.setColor(getColor(R.color.text));
                    storeNamePaint.setTextSize(14);
                    canvas.drawText(storeNameAddr, 600, 405, storeNamePaint);

                    Paint ucapanPaint = new Paint();
                    ucapanPaint.setTextAlign(Paint.Align.CENTER);
                    ucapanPaint.setTypeface(ResourcesCompat.getFont(CetakActivity.this, R.font.monda_regular));
                    ucapanPaint.setColor(getColor(R.color.text));
                    ucapanPaint.setTextSize(16);
                    String ucapanRia = "Terima Kasih";
                    canvas.drawText(ucapanRia, 600, 460, ucapanPaint);

                    // Finish the page.
                    document.finishPage(page);

                    // getExternalFilesDir is app-specific storage, which needs no storage
                    // permission. The file is then shared through FileProvider.
                    File root = new ContextWrapper(getApplicationContext()).getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
                    File file = new File(root, "STRUK_" + clientId + ".pdf");

                    // A write failure only shows a toast. The document is still closed and the
                    // share chooser still opens.
                    try {
                        document.writeTo(new FileOutputStream(file));
                    } catch (IOException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        ErrorReporter.reportError(CetakActivity.this, "CetakActivity sharePdf()", e);
                        Toast.makeText(CetakActivity.this, "Gagal Membuat File PDF", Toast.LENGTH_SHORT).show();
                    }
                    // Closing releases the PdfDocument's native resources. Once the document is
                    // written it is not used again.
                    document.close();

                    shareIntent.putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(
                                    CetakActivity.this,
                                    "com.m23.iendipulsarelod.provider",
                                    file));
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.bagikan_struk)));
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    ErrorReporter.reportError(CetakActivity.this, "CetakActivity shareStandard()", e);
                    new SimpleDialog(CetakActivity.this, R.drawable.alert_image, getString(R.string.terjadi_kesalahan),
                            "Gagal Memproses Struk");
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_cetak);
        View cetakView = binding.getRoot();
        columnsLayout = cetakView.findViewById(R.id.linearlayout_koloms);
        tokensLayout = cetakView.findViewById(R.id.linearlayout_tokens);
        cardView = cetakView.findViewById(R.id.card_struk);
        printButton = cetakView.findViewById(R.id.btn_cetak);
        shareButton = cetakView.findViewById(R.id.btn_share);
        toolbar = cetakView.findViewById(R.id.topAppBar);
        appBar = cetakView.findViewById(R.id.main_appbar);
        requestQueue = ServiceLocator.getInstance(this).requestQueue;
        // A server fetch needs kodeproduk plus either idclient or idtransaksi. When both ids are
        // present, idclient wins and is sent with id_type 0; idtransaksi alone is sent with
        // id_type 1.
        if ((getIntent().hasExtra("idtransaksi") || getIntent().hasExtra("idclient")) &&
                getIntent().hasExtra("kodeproduk")) {
            clientId = getIntent().getExtras().getString("idclient");
            String id;
            int id_type;
            if (getIntent().hasExtra("idclient")) {
                id = getIntent().getExtras().getString("idclient");
                String product = getIntent().getExtras().getString("kodeproduk");
                id_type = 0;
                fetchStruk(id, product, id_type);
            } else if (getIntent().hasExtra("idtransaksi")) {
                id = getIntent().getExtras().getString("idtransaksi");
                String product = getIntent().getExtras().getString("kodeproduk");
                id_type = 1;
                fetchStruk(id, product, id_type);
            }
        } else if (getIntent().hasExtra("transfer_struk")) {
            // A passed-on receipt carries its columns as a separate parcelable list, which is put
            // back on the model before showing it. showStruk skips the admin fee step for this
            // path.
            struk = getIntent().getParcelableExtra("transfer_struk");
            struk.setColumns(getIntent().getParcelableArrayListExtra("transfer_struk_cols"));
            showStruk();
        } else {
            // No usable extras, so the activity is closed.
            finish();
        }
        ThemeColors.applyStatusBarTheme(CetakActivity.this);
        ThemeColors.applyToolbarTheme(CetakActivity.this, toolbar);
        // The app bar takes the primary colour string saved in SecurePrefs.
        appBar.setBackgroundColor(Color.parseColor(SecurePrefs.getPrimaryColor(CetakActivity.this)));
        ThemeColors.applyButtonTheme(CetakActivity.this, printButton);
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionRequest.PermissionRequestBuilder requestBuilder;
                // Android 12 and later require the runtime BLUETOOTH_CONNECT and BLUETOOTH_SCAN
                // permissions. Older versions only declare BLUETOOTH. Request code 20 sends the
                // grant to the printer picker in onPermissionGranted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    requestBuilder = new PermissionRequest.PermissionRequestBuilder(CetakActivity.this);
                    requestBuilder.permissions = new String[]{
                            Manifest.permission.BLUETOOTH_CONNECT,
                            Manifest.permission.BLUETOOTH_SCAN,
                    };
                } else {
                    requestBuilder = new PermissionRequest.PermissionRequestBuilder(CetakActivity.this);
                    requestBuilder.permissions = new String[]{
                            Manifest.permission.BLUETOOTH,
                    };
                }
                // The activity is both callback targets, so the rationale, grant and deny results
                // come back to its overrides.
                requestBuilder.permissionCallbacks = CetakActivity.this;
                requestBuilder.permissionCallback = CetakActivity.this;
                requestBuilder.request(20);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permission is only requested up to Android 9
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    PermissionRequest.PermissionRequestBuilder requestBuilder =
                            new PermissionRequest.PermissionRequestBuilder(CetakActivity.this);
                    requestBuilder.permissions = new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    };
                    requestBuilder.permissionCallbacks = CetakActivity.this;
                    requestBuilder.permissionCallback = CetakActivity.this;
                    // Code 21 makes onPermissionGranted call shareStruk once storage access is
                    // given.
                    requestBuilder.request(21);
                } else {
                    // On Android 10 and later both share paths write without the storage
                    // permission, so sharing starts at once.
                    shareStruk();
                }
            }
        });

        toolbar.setTitle(getString(R.string.cetak_struk));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The edit-price and settings menu items are handled in CetakActivityMenuListener.
        toolbar.setOnMenuItemClickListener(new CetakActivityMenuListener(CetakActivity.this));

    }

    /**
     * Requests the receipt with MiscApiRequest, where id_type says whether id is a client id (0)
     * or a transaction id (1). On success it stores struk and runs showStruk on the UI thread. If
     * the server reports failure, a dialog shows its message and the activity closes when OK is
     * pressed. A parsing error shows a dialog but leaves the activity open.
     */
    public final void fetchStruk(String id, String product, int id_type) {
        new MiscApiRequest(id, product, id_type, CetakActivity.this, requestQueue,
                new JsonResponseCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        TransactionResponse strukResultServer;
                        try {
                            strukResultServer = new TransactionResponse(response,
                                    CetakActivity.this, 1);
                            // status is cast to Boolean. If the cast fails or status is null, the
                            // exception goes to the catch below.
                            if ((Boolean) strukResultServer.status) {
                                struk = (StrukModel) strukResultServer.result;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showStruk();
                                    }
                                });
                            } else {
                                new SimpleDialog(CetakActivity.this, R.drawable.alert_image,
                                        getString(R.string.gagal_membuat_struk), (String) strukResultServer.message,
                                        new SimpleDialog.SimpleDialogListener() {
                                            @Override
                                            public void onOk() {
                                                finish();
                                            }
                                        });
                            }
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            ErrorReporter.reportError(CetakActivity.this, "CetakActivity getStrukRequest()", e);
                            new SimpleDialog(CetakActivity.this,
                                    R.drawable.alert_image, getString(R.string.terjadi_kesalahan),
                                    getString(R.string.gagal_memproses_struk));
                        }
                    }

                    @Override
                    public Boolean onError(VolleyError error) {
                        return false;
                    }
                });
    }

    /**
     * Adds adminFee to total once. For example, total "10000" and fee "2500" give 12500.0f, which
     * is cast to int and stored as "12500". Any fraction is dropped, so "10000.5" plus "0.4" gives
     * "10000". An empty or "0" fee leaves total unchanged. A parse error is only recorded, and
     * total keeps its old value because it is assigned after both parses succeed.
     */
    public final void addAdminFee() {
        try {
            if (adminFee != null && total != null) {
                if (!adminFee.equals("") && !adminFee.equals("0")) {
                    float totalF = Float.parseFloat(total);
                    float adminFeeF = Float.parseFloat(adminFee);
                    float sumF = totalF + adminFeeF;
                    int sum = (int) sumF;
                    total = String.valueOf(sum);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Memuat data struk ke halaman
     */
    public final void showStruk() {
        // Reloads the store details and footer from preferences and pushes them with the receipt
        // into the data binding. executePendingBindings applies them at once instead of on the
        // next frame.
        storeName = SecurePrefs.getStoreName(CetakActivity.this);
        storeAddress = SecurePrefs.getAddress(CetakActivity.this);
        footerText = SecurePrefs.getDefaultPrefs(CetakActivity.this).getString(getString(R.string.footer_key), "");
        binding.setStoreName(storeName);
        binding.setStoreAddress(storeAddress);
        binding.setStruk(struk);
        binding.setFooterText(footerText);
        binding.notifyChange();
        binding.executePendingBindings();
        // Clearing both layouts first lets showStruk run again, from the admin fee step or a
        // settings change, without duplicating rows.
        columnsLayout.removeAllViews();
        tokensLayout.removeAllViews();
        // A receipt with null columns shows only the bound header and footer.
        if (struk.getColumns() != null) {
            for (StrukColModel column : struk.getColumns()) {
                TableLayout.LayoutParams lp = new TableLayout.LayoutParams(250, LinearLayout.LayoutParams.WRAP_CONTENT);
                TableLayout.LayoutParams vlp = new TableLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                TextView colName = new TextView(this);
                colName.setLayoutParams(lp);
                colName.setWidth(250);
                colName.setText(column.getNama());
                colName.setTextSize(12);
                LinearLayout colLayout = null;
                // Token rows are centred and stacked in tokensLayout. All other rows become a
                // horizontal key/value pair in columnsLayout, with a 250-pixel key.
                if (column.getTipe() == 2) {
                    colName.setTextAppearance(R.style.StrukKeyBold);
                    colName.setTypeface(ResourcesCompat.getFont(this, R.font.customfont_semibold));
                    colName.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    colName.setTextSize(14);
                    tokensLayout.addView(colName);
                } else {
                    colLayout = new LinearLayout(this);
                    colLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    colLayout.setOrientation(LinearLayout.HORIZONTAL);
                    colName.setTextAppearance(R.style.StrukKey);
                    colName.setTypeface(ResourcesCompat.getFont(this, R.font.customfont_medium));
                    colLayout.addView(colName);
                }

                String text;
                TextView colValue = new TextView(this);
                colValue.setLayoutParams(vlp);

                if (column.getTipe() == 1) { // Float value
                    // Only the first total column sets total. Later redraws keep the value that
                    // may already include the admin fee.
                    if (total == null) {
                        total = column.getValue();
                    }
                    text = CurrencyFormatter.format(total);
                } else if (column.getTipe() == 3) {
                    text = CurrencyFormatter.format(column.getValue());
                } else if (column.getTipe() == 4) {
                    text = CurrencyFormatter.format(adminFee);
                } else {
                    text = column.getValue();
                }

                colValue.setText(text);
                colValue.setTextAppearance(R.style.StrukValue);
                colValue.setTypeface(ResourcesCompat.getFont(this, R.font.customfont_regular));
                colValue.setTextSize(12);

                // Each value goes into the same container as its key: centred under a token name,
                // or to the right of the key in the row layout.
                if (column.getTipe() == 2) {
                    colValue.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    colValue.setTextSize(16);
                    tokensLayout.addView(colValue);
                } else if (colLayout != null) {
                    colLayout.addView(colValue);
                    columnsLayout.addView(colLayout);
                }
            }
        }

        // Runs once, after the first server-loaded render that has a total. It reads the admin fee
        // preference, where empty means "0", and clears firstLoad before the recursive call so the
        // second pass stops. It then adds the fee and redraws, so total "10000" with fee "2500" is
        // shown as 12500. Passed-on receipts keep their total as given.
        if (firstLoad && total != null && !getIntent().hasExtra("transfer_struk")) {
            adminFee = SecurePrefs.getDefaultPrefs(CetakActivity.this).getString(
                    getString(R.string.admin_key), "");
            if (adminFee.equals("")) {
                adminFee = "0";
            }
            firstLoad = false;
            addAdminFee();
            showStruk();
        }
    }
}
