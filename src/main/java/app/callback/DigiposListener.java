/*
 * Single-method callback that hands the chosen Digipos product model to its handler.
 */
package app.callback;

import com.m23.iendipulsarelod.models.objects.digipos.DigiposProdukModel;

/**
 * Digipos package picked.
 */
public interface DigiposListener {
    void onDigiposProductSelected(DigiposProdukModel produk);
}
