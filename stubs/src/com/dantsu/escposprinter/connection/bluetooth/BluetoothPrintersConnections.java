// Stand-in for com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections (DantSu
// ESCPOS-ThermalPrinter-Android, not served): lists the paired Bluetooth devices that are printers.
package com.dantsu.escposprinter.connection.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.Set;

public class BluetoothPrintersConnections {
    private final BluetoothAdapter bluetoothAdapter;

    public BluetoothPrintersConnections() {
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * The paired devices of the printer class (major class imaging, device class printer), or
     * null when Bluetooth is missing or off. A device that reports no class is taken as a printer.
     */
    public BluetoothConnection[] getList() {
        if (this.bluetoothAdapter == null || !this.bluetoothAdapter.isEnabled()) {
            return null;
        }
        Set<BluetoothDevice> bondedDevices = this.bluetoothAdapter.getBondedDevices();
        ArrayList<BluetoothConnection> printers = new ArrayList<>();
        for (BluetoothDevice device : bondedDevices) {
            BluetoothClass bluetoothClass = device.getBluetoothClass();
            if (bluetoothClass == null
                    || (bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING
                    && (bluetoothClass.getDeviceClass() == 1664 || bluetoothClass.getDeviceClass() == BluetoothClass.Device.Major.IMAGING))) {
                printers.add(new BluetoothConnection(device));
            }
        }
        return printers.toArray(new BluetoothConnection[0]);
    }
}
