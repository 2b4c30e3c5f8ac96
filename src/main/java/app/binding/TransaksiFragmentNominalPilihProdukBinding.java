/*
 * Reuses the number-entry binding unchanged. The constructor only forwards, so this layout must
 * provide the same two slots the base maps: the root and the EditText.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout transaksi_fragment_nominal_pilih_produk (NominalProductPickerFragment): the same number entry as
 * TransaksiFragmentNomorBinding, with the root tagged "layout/transaksi_fragment_nominal_pilih_produk_0" and the destination
 * EditText tagged "binding_1".
 */
public final class TransaksiFragmentNominalPilihProdukBinding extends TransaksiFragmentNomorBinding
{
  public TransaksiFragmentNominalPilihProdukBinding(DataBindingComponent bindingComponent, View root)
  {
    super(bindingComponent, root);
  }
}
