/*
 * Confirm callback that passes the chosen payment method to the flow's listener. Cancelling does
 * nothing, so the listener is not called then.
 */
package app.transaction;

import app.callback.CancelableCallback;

import com.m23.iendipulsarelod.models.objects.PaymentMethodModel;

public final class PaymentMethodSelector implements CancelableCallback {
    @Override
    public void onConfirm() {
        this.flow.listener.onPaymentSelected(this.method);
    }

    @Override
    public void onCancel() {
    }

    public final PaymentFlow flow;
    public final PaymentMethodModel method;

    public PaymentMethodSelector(PaymentFlow flow, PaymentMethodModel method) {
        this.flow = flow;
        this.method = method;
    }
}
