// Stand-in for com.dantsu.escposprinter.exceptions.EscPosBarcodeException (DantSu ESCPOS-ThermalPrinter-Android,
// a Bluetooth receipt-printer library served only by JitPack, not here).
package com.dantsu.escposprinter.exceptions;

public class EscPosBarcodeException extends Exception {
    public EscPosBarcodeException(String errorMessage) {
        super(errorMessage);
    }
}
