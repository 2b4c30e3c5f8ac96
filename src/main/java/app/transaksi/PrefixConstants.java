/*
 * A single public array of four-digit number prefixes, each beginning with "08", that any caller
 * can read.
 */
package app.transaksi;

/**
 * Number prefixes of Telkomsel, whose numbers the HVC / Digipos offers are for.
 */
public final class PrefixConstants {
    public static final String[] prefixes = {
            "0811", "0812", "0813", "0821", "0822", "0823", "0851", "0852", "0853"
    };
}
