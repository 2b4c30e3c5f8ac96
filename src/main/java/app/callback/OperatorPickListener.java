/*
 * Callback that receives a chosen product together with the operator whose list it came from.
 */
package app.callback;

import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;

/**
 * Product of an operator picked in a product list.
 */
public interface OperatorPickListener {
    void onPick(ProductModel product, OperatorModel operator);
}
