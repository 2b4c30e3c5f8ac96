/*
 * Confirm callback that reports a null payment selection to the flow's listener; cancelling does
 * nothing.
 */
package app.transaction;

import app.callback.CancelableCallback;

public final class EmptyMethodSelector implements CancelableCallback {
    @Override
    public void onConfirm() {
        this.flow.listener.onPaymentSelected(null);
    }

    @Override
    public void onCancel() {
    }

    public final PaymentFlow flow;

    public EmptyMethodSelector(PaymentFlow flow) {
        this.flow = flow;
    }
}
