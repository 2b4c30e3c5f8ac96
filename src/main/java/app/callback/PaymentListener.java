/*
 * Callback that hands the screen the confirmation data to pay with.
 */
package app.callback;

import app.payment.PaymentRequestData;

/**
 * Receives the PIN / fingerprint confirmation of a payment.
 */
public interface PaymentListener {
    void submitPayment(PaymentRequestData data);
}
