/*
 * Links the payment sheet to a nominal purchase. When a method is chosen, the product is stored on
 * the activity, and a buy transaction with mode 1, menu type 0 and waittrx 0 is created and
 * started. Starting it brings up the PIN step.
 */
package app.callback;

import com.m23.iendipulsarelod.activity.transaksi.NewTransaksiNominalActivity;
import com.m23.iendipulsarelod.models.objects.PaymentMethodModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;

import app.transaction.PaymentTransaction;

/**
 * Payment method picked for a nominal product of NewTransaksiNominalActivity: builds and starts its
 * transaction.
 */
public final class ProductPaymentCallback implements PaymentSelectionListener {
    public final NewTransaksiNominalActivity activity;
    public final ProductModel product;

    public ProductPaymentCallback(NewTransaksiNominalActivity activity, ProductModel product) {
        this.activity = activity;
        this.product = product;
    }

    @Override
    public void onPaymentSelected(PaymentMethodModel method) {
        // Set before the transaction starts, so later steps of the activity read this product.
        activity.product = product;
        // A null method is passed on as is, and the transaction then sends metode "-1".
        activity.transactionRequest = new PaymentTransaction(activity.customerId, product,
                activity.menuCategory, method, 1, 0, 0, activity);
        // start only asks for the PIN; nothing is sent until the confirmation comes back through
        // process.
        activity.transactionRequest.start();
    }
}
