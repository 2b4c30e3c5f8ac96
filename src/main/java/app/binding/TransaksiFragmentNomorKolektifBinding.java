/*
 * Carries a TransactionViewModel for the kolektif number layout without binding any view to it.
 * setViewModel stores the model and sets bit 0x1, invalidateAll sets 0x2, and executeBindings only
 * clears the bits. Only the root is mapped; its tag is cleared and this binding is registered on
 * it.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.TransactionViewModel;

/**
 * Binding of layout transaksi_fragment_nomor_kolektif (KolektifNumberFragment). It holds the
 * TransactionViewModel but binds no view from it; only the root, tagged
 * "layout/transaksi_fragment_nomor_kolektif_0", is bound.
 */
public final class TransaksiFragmentNomorKolektifBinding extends ViewModelInputBinding
{
  public long mDirtyFlags = -1L;

  public TransaksiFragmentNomorKolektifBinding(DataBindingComponent bindingComponent, View root)
  {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
  }

  private TransaksiFragmentNomorKolektifBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    super(bindingComponent, root);
    ((View) bindings[0]).setTag(null);
    root.setTag(com.m23.iendipulsarelod.R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll()
  {
    synchronized(this)
    {
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings()
  {
    synchronized(this)
    {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // Nothing in viewModel is observed, so no field change ever needs a rebind.
    return false;
  }

  @Override
  public final void setViewModel(TransactionViewModel _viewModel)
  {
    this.viewModel = _viewModel;
    synchronized(this)
    {
      // The bit only makes hasPendingBindings true until the next pass, because no view reads the
      // model.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(9);
    requestRebind();
  }

  @Override
  public final void executeBindings()
  {
    synchronized(this)
    {
      mDirtyFlags = 0;
    }
  }
}
