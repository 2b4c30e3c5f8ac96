/*
 * Callback that carries a destination number together with the chosen product and its operator.
 */
package app.callback;

import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;

/**
 * Nominal product picked for a destination number.
 */
public interface NominalPickListener {
    void onNominalPicked(String nomor, ProductModel product, OperatorModel operator);
}
