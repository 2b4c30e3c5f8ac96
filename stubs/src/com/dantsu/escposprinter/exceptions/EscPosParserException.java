// Stand-in for com.dantsu.escposprinter.exceptions.EscPosParserException (DantSu ESCPOS-ThermalPrinter-Android,
// a Bluetooth receipt-printer library served only by JitPack, not here).
package com.dantsu.escposprinter.exceptions;

public class EscPosParserException extends Exception {
    public EscPosParserException(String errorMessage) {
        super(errorMessage);
    }
}
