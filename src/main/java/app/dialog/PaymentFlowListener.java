/*
 * Listener of the method page that reaches the owning sheet through its parent category listener.
 */
package app.dialog;

import app.adapter.PaymentMethodAdapter;

/**
 * Listener of the method page of a PaymentFlowFragment, kept on the category listener that opened
 * the page.
 */
public final class PaymentFlowListener implements PaymentMethodAdapter.PaymentMethodListener {
    public final PaymentFlowFragmentListener parent;

    public PaymentFlowListener(PaymentFlowFragmentListener parent) {
        this.parent = parent;
    }

    /**
     * Returns the sheet the parent listener was built with.
     */
    public PaymentFlowFragment getOwner() {
        return parent.fragment;
    }
}
