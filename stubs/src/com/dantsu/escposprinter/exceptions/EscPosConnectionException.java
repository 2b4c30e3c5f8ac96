// Stand-in for com.dantsu.escposprinter.exceptions.EscPosConnectionException (DantSu ESCPOS-ThermalPrinter-Android,
// a Bluetooth receipt-printer library served only by JitPack, not here).
package com.dantsu.escposprinter.exceptions;

public class EscPosConnectionException extends Exception {
    public EscPosConnectionException(String errorMessage) {
        super(errorMessage);
    }
}
