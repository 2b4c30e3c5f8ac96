/*
 * Callback for the chosen payment method; implementations must handle a null argument.
 */
package app.callback;

import com.m23.iendipulsarelod.models.objects.PaymentMethodModel;

/**
 * Payment method picked in the PaymentFlow sheet (null when no choice is offered).
 */
public interface PaymentSelectionListener {
    void onPaymentSelected(PaymentMethodModel method);
}
