package app.callback;

import android.content.DialogInterface;

import app.dialog.SimpleDialog;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.CetakActivity;

import printer.ReceiptPrinter;
import bluetooth.BluetoothPrinterEntry;
import bluetooth.BluetoothScanner;
import exceptions.PrinterException;
import crash.CrashReporter;

/**
 * Handles a tap in the printer chooser dialog by printing the current receipt on the paired
 * Bluetooth printer whose name matches the tapped item.
 */
public final class ReceiptItemClickListener implements DialogInterface.OnClickListener {
    public final CetakActivity activity;
    public final CharSequence[] items;
    public final BluetoothScanner receiptLoader;

    public ReceiptItemClickListener(CetakActivity activity, CharSequence[] items, BluetoothScanner receiptLoader) {
        this.activity = activity;
        this.items = items;
        this.receiptLoader = receiptLoader;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String printerName = items[which].toString();
        BluetoothPrinterEntry[] devices = receiptLoader.getPairedPrinters();
        BluetoothPrinterEntry selectedDevice = null;
        // Names must match exactly. If several paired printers share a name, the last one in the
        // list is used. If none matches, nothing happens.
        for (BluetoothPrinterEntry device : devices) {
            if (device.device.getName().equals(printerName)) {
                selectedDevice = device;
            }
        }
        if (selectedDevice != null) {
            ReceiptPrinter receiptPrinter = null;
            try {
                receiptPrinter = new ReceiptPrinter(selectedDevice);
            } catch (PrinterException e) {
                CrashReporter.getInstance().report(e);
            }
            // A failed connection has already been reported, so printing is skipped without a
            // message.
            if (receiptPrinter != null) {
                try {
                    // The receipt text is not built yet, so a notice is shown instead of printing.
                    if (this.activity.struk == null) {
                        new SimpleDialog(
                                this.activity,
                                R.drawable.alert_image,
                                "Struk Sedang Proses",
                                "Struk belum siap dan sementara diproses"
                        );
                    } else {
                        String receipt = CetakActivity.buildReceiptText(activity);
                        receiptPrinter.print(receipt);
                    }

                } catch (Exception e) {
                    CrashReporter.getInstance().report(e);
                }
            }
        }
    }
}
