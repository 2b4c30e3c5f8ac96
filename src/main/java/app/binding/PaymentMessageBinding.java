/*
 * Data binding for a layout with no bound variables. It finds the ConstraintLayout in slot 0 and
 * five id-mapped views, tags the root with itself and only tracks a dirty flag that
 * executeBindings clears without touching a view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Binding with no variables. Its executeBindings only clears the dirty flag.
 */
public final class PaymentMessageBinding
  extends app.binding.SimpleBaseBinding
{
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;
  
  static
  {
    sViewsWithIds.put(com.m23.iendipulsarelod.R.id.textView2, 1);
    sViewsWithIds.put(com.m23.iendipulsarelod.R.id.materialCardView13, 2);
    sViewsWithIds.put(com.m23.iendipulsarelod.R.id.text_pesan, 3);
    sViewsWithIds.put(com.m23.iendipulsarelod.R.id.btn_kembali, 4);
    sViewsWithIds.put(com.m23.iendipulsarelod.R.id.button_bayartagihan, 5);
  }
  
  public PaymentMessageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root)
  {
    // Six slots: slot 0 plus the five ids above at 1 to 5. None of them are kept in fields.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }
  
  private PaymentMessageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    super(bindingComponent, root);
    ((ConstraintLayout) bindings[0]).setTag(null);
    // Lets the binding be looked up later from its root view.
    root.setTag(com.m23.iendipulsarelod.R.id.dataBinding, this);
    // Sets the flag to 2, so hasPendingBindings is true until the first pass runs.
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
      boolean bool;
      if (mDirtyFlags != 0L) {
        bool = true;
      } else {
        bool = false;
      }
      return bool;
    }
  }
  
  @Override
  public final void invalidateAll()
  {
    synchronized (this)
    {
      // The only bit this binding ever sets. executeBindings clears it without touching any view.
      mDirtyFlags = 2L;
    }
    requestRebind();
  }
  
  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // No observers are registered, so there is never a field change to handle.
    return false;
  }
}
