/*
 * Callback that passes the clicked Omni product model to its handler.
 */
package app.callback;

import com.m23.iendipulsarelod.models.objects.omni.OmniProdukModel;

/**
 * Omni product clicked.
 */
public interface NavigationListener {
    void onProdukClick(OmniProdukModel produk);
}
