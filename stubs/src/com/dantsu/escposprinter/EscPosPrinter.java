// Stand-in for com.dantsu.escposprinter.EscPosPrinter (DantSu ESCPOS-ThermalPrinter-Android, a
// Bluetooth receipt-printer library not served here): turns the library's formatted text into
// ESC/POS bytes, simply. Each line is split into columns by [L]/[C]/[R]; <b>, <u> and <font size>
// switch bold, underline and character size; the text of <qrcode>/<barcode> is printed as text;
// other tags are dropped.
package com.dantsu.escposprinter;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.exceptions.EscPosBarcodeException;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;
import com.dantsu.escposprinter.exceptions.EscPosEncodingException;
import com.dantsu.escposprinter.exceptions.EscPosParserException;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EscPosPrinter {
    private static final byte[] RESET_PRINTER = {0x1B, 0x40};
    private static final byte[] LF = {0x0A};
    private static final Pattern COLUMN = Pattern.compile("\\[([LCR])\\]");
    private static final Pattern TAG = Pattern.compile("<(/?)([a-zA-Z]+)([^>]*)>");
    private static final String CHARSET = "windows-1252";

    private final DeviceConnection printerConnection;
    private final int printerNbrCharactersPerLine;

    public EscPosPrinter(DeviceConnection printerConnection, int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine) throws EscPosConnectionException {
        // printerDpi and printerWidthMM are ignored here, while the library uses them to size
        // images, barcodes and QR codes.
        this.printerConnection = printerConnection;
        this.printerNbrCharactersPerLine = printerNbrCharactersPerLine;
        printerConnection.connect();
        printerConnection.write(RESET_PRINTER);
    }

    /**
     * Never throws the declared parser or barcode exceptions, which the library raises for
     * malformed tags and invalid barcodes.
     */
    public EscPosPrinter printFormattedText(String text) throws EscPosConnectionException, EscPosParserException, EscPosEncodingException, EscPosBarcodeException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String line : text.split("\n", -1)) {
            printLine(out, line);
        }
        // No paper is fed after the text here, while the library by default feeds about 20 mm
        // before returning.
        printerConnection.write(out.toByteArray());
        printerConnection.send();
        return this;
    }

    private void printLine(ByteArrayOutputStream out, String line) throws EscPosEncodingException {
        // Columns: the text after each alignment mark up to the next one; text before the first
        // mark is a left aligned column.
        ArrayList<Character> aligns = new ArrayList<>();
        ArrayList<String> columns = new ArrayList<>();
        Matcher m = COLUMN.matcher(line);
        int start = 0;
        char align = 'L';
        while (m.find()) {
            if (m.start() > start) {
                aligns.add(align);
                columns.add(line.substring(start, m.start()));
            }
            align = m.group(1).charAt(0);
            start = m.end();
        }
        aligns.add(align);
        columns.add(line.substring(start));
        // Styles left open do not carry over to the next line.
        write(out, new byte[]{0x1D, 0x21, 0, 0x1B, 0x45, 0, 0x1B, 0x2D, 0});
        if (columns.size() == 1) {
            // One column: the printer aligns it (ESC a n).
            write(out, new byte[]{0x1B, 0x61, (byte) "LCR".indexOf(aligns.get(0))});
            writeStyled(out, columns.get(0));
        } else {
            // Several columns share the line: each is padded within its share of the width.
            write(out, new byte[]{0x1B, 0x61, 0});
            int width = printerNbrCharactersPerLine / columns.size();
            for (int i = 0; i < columns.size(); i++) {
                String column = columns.get(i);
                int pad = Math.max(0, width - visibleText(column).length());
                char a = aligns.get(i);
                int left = a == 'R' ? pad : a == 'C' ? pad / 2 : 0;
                writeText(out, spaces(left));
                writeStyled(out, column);
                writeText(out, spaces(pad - left));
            }
        }
        write(out, LF);
    }

    private void writeStyled(ByteArrayOutputStream out, String column) throws EscPosEncodingException {
        Matcher m = TAG.matcher(column);
        int start = 0;
        while (m.find()) {
            writeText(out, column.substring(start, m.start()));
            boolean close = !m.group(1).isEmpty();
            String name = m.group(2).toLowerCase();
            switch (name) {
                case "b":
                    write(out, new byte[]{0x1B, 0x45, (byte) (close ? 0 : 1)});
                    break;
                case "u":
                    write(out, new byte[]{0x1B, 0x2D, (byte) (close ? 0 : 1)});
                    break;
                case "font":
                    write(out, new byte[]{0x1D, 0x21, close ? 0 : fontSize(m.group(3))});
                    break;
                default:
                    break;
            }
            start = m.end();
        }
        writeText(out, column.substring(start));
    }

    private static byte fontSize(String attributes) {
        Matcher size = Pattern.compile("size\\s*=\\s*['\"]([a-z-]+)['\"]").matcher(attributes);
        String value = size.find() ? size.group(1) : "normal";
        switch (value) {
            case "wide":
                return 0x10;
            case "tall":
                return 0x01;
            case "big":
                return 0x11;
            // Larger sizes such as big-2 fall back to normal size here, while the library prints
            // them larger.
            default:
                return 0x00;
        }
    }

    private static String visibleText(String column) {
        return TAG.matcher(column).replaceAll("");
    }

    private static String spaces(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }

    private static void writeText(ByteArrayOutputStream out, String text) throws EscPosEncodingException {
        try {
            write(out, text.getBytes(CHARSET));
        } catch (UnsupportedEncodingException e) {
            throw new EscPosEncodingException(e.getMessage());
        }
    }

    private static void write(ByteArrayOutputStream out, byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }
}
