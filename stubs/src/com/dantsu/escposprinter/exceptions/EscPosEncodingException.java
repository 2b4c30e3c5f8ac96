// Stand-in for com.dantsu.escposprinter.exceptions.EscPosEncodingException (DantSu ESCPOS-ThermalPrinter-Android,
// a Bluetooth receipt-printer library served only by JitPack, not here).
package com.dantsu.escposprinter.exceptions;

public class EscPosEncodingException extends Exception {
    public EscPosEncodingException(String errorMessage) {
        super(errorMessage);
    }
}
