/*
 * Adapter listener of the category page; it keeps a link to its sheet so a choice can close it.
 */
package app.dialog;

import app.adapter.PaymentMethodCategoryAdapter;

import com.m23.iendipulsarelod.models.objects.PaymentMethodModel;

/**
 * Listener of the category page of a PaymentFlowFragment: gives the page its sheet, and closes the
 * sheet with the chosen method.
 */
public final class PaymentFlowFragmentListener implements PaymentMethodCategoryAdapter.PaymentMethodCategoryListener {
    public final PaymentFlowFragment fragment;

    public PaymentFlowFragmentListener(PaymentFlowFragment fragment) {
        this.fragment = fragment;
    }

    public void selectPaymentMethod(PaymentMethodModel method) {
        // The sheet is dismissed before the listener runs, so the caller gets the choice after the
        // sheet has started closing.
        fragment.dismiss();
        fragment.methodListener.onMethodSelected(method);
    }
}
