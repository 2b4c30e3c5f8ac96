/*
 * Binds the kolektif result layout, which has nothing to fill. The constructor maps the root
 * alone, clears its tag, registers this binding on it and marks it dirty.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout transaksi_fragment_kolektif_result, which has no variables: only its root, tagged
 * "layout/transaksi_fragment_kolektif_result_0", is bound. Its executeBindings only clears the dirty flag.
 */
public final class TransaksiFragmentKolektifResultBinding
  extends app.binding.SimpleBaseBinding
{
  public long mDirtyFlags = -1L;
  
  public TransaksiFragmentKolektifResultBinding(DataBindingComponent bindingComponent, View root)
  {
    // One slot, holding the root.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
  }
  
  private TransaksiFragmentKolektifResultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    super(bindingComponent, root);
    ((View) bindings[0]).setTag(null);
    root.setTag(com.m23.iendipulsarelod.R.id.dataBinding, this);
    invalidateAll();
  }
  
  @Override
  public final void executeBindings()
  {
    synchronized (this)
    {
      mDirtyFlags = 0L;
    }
  }
  
  @Override
  public final boolean hasPendingBindings()
  {
    synchronized (this)
    {
      return mDirtyFlags != 0L;
    }
  }
  
  @Override
  public final void invalidateAll()
  {
    synchronized (this)
    {
      // Any nonzero value makes hasPendingBindings true until executeBindings clears it.
      mDirtyFlags = 1L;
    }
    requestRebind();
  }
  
  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // No fields are observed, so no change ever asks for a rebind.
    return false;
  }
}
