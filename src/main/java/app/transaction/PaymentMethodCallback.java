/*
 * After a payment method is chosen, builds the item list: the product item, plus an admin item
 * priced from it unless the method id is "-1". It then shows the list in a PaymentItemDialog whose
 * confirm passes the method to the flow's listener.
 */
package app.transaction;

import com.m23.iendipulsarelod.models.objects.PaymentItemModel;
import com.m23.iendipulsarelod.models.objects.PaymentMethodModel;

import app.dialog.PaymentFlowFragment;
import app.dialog.PaymentItemDialog;

import java.util.ArrayList;

public final class PaymentMethodCallback implements PaymentFlowFragment.PaymentMethodListener {
    @Override
    public void onMethodSelected(PaymentMethodModel selectedMethod) {
        ArrayList<PaymentItemModel> paymentItems = new ArrayList<>();
        PaymentItemModel productItem = flow.createPaymentItem();

        // When createPaymentItem returns null, the dialog receives an empty list and no admin
        // item.
        if (productItem != null) {
            paymentItems.add(productItem);

            if (!selectedMethod.getId().equals("-1")) {
                PaymentItemModel adminItem = PaymentItemModel.newAdminItem(flow.context, selectedMethod,
                        String.valueOf(productItem.getPrice()));
                paymentItems.add(adminItem);
            }
        }

        PaymentItemDialog dialog = new PaymentItemDialog(flow.context, paymentItems,
                new PaymentMethodSelector(flow, selectedMethod));
        dialog.show();
    }

    public PaymentMethodCallback(PaymentFlow flow) {
        this.flow = flow;
    }

    public final PaymentFlow flow;
}
