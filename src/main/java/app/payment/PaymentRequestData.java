/*
 * Plain holder; isBiometric decides whether PaymentTransaction reads pin or cipher.
 */
package app.payment;

import javax.crypto.Cipher;

/**
 * How a payment was confirmed: the typed PIN, or the cipher of a successful fingerprint scan.
 */
public class PaymentRequestData {
    public String pin;
    public Cipher cipher;
    public boolean isBiometric;
}
