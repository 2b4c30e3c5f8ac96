/*
 * Turns whole amounts into dot-grouped digit strings by formatting with comma grouping and then
 * swapping each comma for a dot. Every other method delegates to one of the two format overloads,
 * so changing the separator or the parsing in those two changes every caller.
 */
package app.util;

import java.util.Locale;

/**
 * Amounts with thousands separators in the Indonesian style ("10.000"); formatCurrency adds "Rp ".
 * The other names are the same formatting under the names the callers use. A String that is not a
 * whole number is returned unchanged.
 */
public final class CurrencyFormatter {

    public static String format(long amount) {
        // Locale.US is fixed so that the grouping character is always a comma before the swap,
        // whatever the device locale is: 1234567 gives "1,234,567" and then "1.234.567", and -5000
        // gives "-5.000".
        return String.format(Locale.US, "%,d", amount).replace(',', '.');
    }

    public static String format(String amount) {
        try {
            // Spaces around the number are trimmed first, so " 10000 " gives "10.000". A decimal
            // such as "10.5", or a value outside the long range, throws NumberFormatException and
            // falls to the catch. A null amount throws NullPointerException at trim, which this
            // catch does not handle.
            return format(Long.parseLong(amount.trim()));
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    public static String formatCurrency(String amount) {
        // The prefix is added even when the text was returned unchanged, so "abc" gives "Rp abc".
        return "Rp " + format(amount);
    }

    public static String formatNumber(long amount) {
        return format(amount);
    }

    public static String formatNumber(String amount) {
        return format(amount);
    }

    public static String formatAmount(String amount) {
        return format(amount);
    }

    public static String formatHarga(String amount) {
        return format(amount);
    }

    public static String formatNominal(String amount) {
        return format(amount);
    }

    public static String formatJumlah(long amount) {
        return format(amount);
    }

    public static String formatMutasi(long amount) {
        return format(amount);
    }

    public static String formatOldPrice(long amount) {
        return format(amount);
    }

    public static String formatOriginal(long amount) {
        return format(amount);
    }

    public static String formatPrice(long amount) {
        return format(amount);
    }
}
