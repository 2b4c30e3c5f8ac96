/*
 * Reuses the number-entry binding unchanged. The constructor only forwards, so this layout needs
 * the root and EditText slots that the base maps.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout transaksi_fragment_nomor_single (NomorTransaksiFragment): the same number entry as
 * TransaksiFragmentNomorBinding, with the root tagged "layout/transaksi_fragment_nomor_single_0" and the destination
 * EditText tagged "binding_1".
 */
public final class TransaksiFragmentNomorSingleBinding extends TransaksiFragmentNomorBinding
{
  public TransaksiFragmentNomorSingleBinding(DataBindingComponent bindingComponent, View root)
  {
    super(bindingComponent, root);
  }
}
