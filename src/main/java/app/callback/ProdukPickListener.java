/*
 * Callback that passes the chosen simple product model to its handler.
 */
package app.callback;

import com.m23.iendipulsarelod.models.objects.simple.SimpleProdukModel;

/**
 * Simple (HVC) product picked.
 */
public interface ProdukPickListener {
    void onProdukPicked(SimpleProdukModel produk);
}
