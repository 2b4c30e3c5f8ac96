/*
 * Result callback. TransactionResultCallback treats responseCode 1 as success, and the product and
 * operator are passed along with it.
 */
package app.callback;

import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;

/**
 * Result of a PaymentTransaction.
 */
public interface TransactionCallback {
    void onResult(int responseCode, String message, String reffId, String purchaseId, ProductModel product, OperatorModel operator);
}
