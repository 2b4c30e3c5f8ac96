/*
 * Click handler for a printer-choice dialog on CetakActivity. It maps the tapped label to a paired
 * Bluetooth connection by device name, opens an ESC/POS printer on it and prints the text from
 * CetakActivity.buildReceiptText. Connection and printing errors go to Crashlytics only, and a
 * receipt that is not ready yet produces a SimpleDialog instead.
 */
package app.callback;

import android.content.DialogInterface;

import app.dialog.SimpleDialog;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.CetakActivity;

import com.dantsu.escposprinter.EscPosPrinter;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class ReceiptItemClickListener implements DialogInterface.OnClickListener {
    public final CetakActivity activity;
    /**
     * Labels shown in the dialog; the tapped index is looked up here, so the order must match the
     * dialog's list.
     */
    public final CharSequence[] items;
    /**
     * Source of the paired Bluetooth printer connections that the tapped name is matched against.
     */
    public final BluetoothPrintersConnections receiptLoader;

    public ReceiptItemClickListener(CetakActivity activity, CharSequence[] items, BluetoothPrintersConnections receiptLoader) {
        this.activity = activity;
        this.items = items;
        this.receiptLoader = receiptLoader;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the tapped row's index, so items[which] is the exact label the user saw.
        String printerName = items[which].toString();
        BluetoothConnection[] devices = receiptLoader.getList();
        BluetoothConnection selectedDevice = null;
        // Names are matched exactly; if several devices share a name the last one in the list
        // wins, and with no match nothing happens and no message appears.
        for (BluetoothConnection device : devices) {
            if (device.getDevice().getName().equals(printerName)) {
                selectedDevice = device;
            }
        }
        if (selectedDevice != null) {
            EscPosPrinter receiptPrinter = null;
            try {
                // The library's constructor takes the printer dpi, print width in millimetres and
                // characters per line. A connection failure leaves receiptPrinter null, so the
                // print step below is skipped silently.
                receiptPrinter = new EscPosPrinter(selectedDevice, 203, 48f, 32);
            } catch (EscPosConnectionException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            if (receiptPrinter != null) {
                try {
                    // A null struk means the receipt data is not available yet, so the user is
                    // told to wait instead of getting a blank print.
                    if (this.activity.struk == null) {
                        new SimpleDialog(
                                this.activity,
                                R.drawable.alert_image,
                                "Struk Sedang Proses",
                                "Struk belum siap dan sementara diproses"
                        );
                    } else {
                        String receipt = CetakActivity.buildReceiptText(activity);
                        receiptPrinter.printFormattedText(receipt);
                    }

                } catch (Exception e) {
                    // Print errors are recorded but not shown to the user.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
    }
}
