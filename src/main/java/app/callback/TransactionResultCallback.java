/*
 * Handles the inquiry result for NewTransaksiNominalActivity. Only responseCode 1 is acted on. It
 * stores the product and operator on the activity and replaces its product fragment with an
 * InquiryFragment built from the reply.
 */
package app.callback;

import com.m23.iendipulsarelod.activity.transaksi.NewTransaksiNominalActivity;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;

import app.transaksi.InquiryFragment;

/**
 * Result of the inquiry of a type-3 product in NewTransaksiNominalActivity: on success the returned
 * product and operator are kept for onPay and the inquiry is shown.
 */
public final class TransactionResultCallback implements TransactionCallback {
    public final NewTransaksiNominalActivity activity;

    public TransactionResultCallback(NewTransaksiNominalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int responseCode, String message, String reffId, String purchaseId, ProductModel product, OperatorModel operator) {
        // Any other code is ignored here, and no message is shown.
        if (responseCode == 1) {
            activity.product = product;
            activity.operator = operator;
            // message, reffId and purchaseId go into the fragment; the menu category name is
            // passed to it and to showFragment.
            activity.productFragment = InquiryFragment.newInstance(activity.customerId, message, reffId,
                    purchaseId, activity.menuCategory.getNama());
            activity.showFragment(activity.productFragment, activity.menuCategory.getNama());
        }
    }
}
