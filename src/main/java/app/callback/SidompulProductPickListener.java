/*
 * Callback that passes the chosen Sidompul product model to its handler.
 */
package app.callback;

import com.m23.iendipulsarelod.models.objects.sidompul.SidompulProdukModel;

/**
 * Sidompul product picked.
 */
public interface SidompulProductPickListener {
    void onProductPicked(SidompulProdukModel produk);
}
