package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * Binding for a layout rooted at a card. It has no bound variables, so its only dirty bit is the
 * one invalidateAll sets.
 */
public final class VoucherInputBinding
  extends app.binding.CardBaseBinding
{
  /**
   * Maps layout view ids to their slots in the bindings array. Slot 0 is the root card and has no
   * entry.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;
  
  static
  {
    sViewsWithIds.put(com.m23.iendipulsarelod.R.id.input_tab, 1);
    sViewsWithIds.put(com.m23.iendipulsarelod.R.id.voucher_input_viewpager, 2);
  }
  
  public VoucherInputBinding(androidx.databinding.DataBindingComponent bindingComponent, View root)
  {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }
  
  private VoucherInputBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // The root card in slot 0 becomes the base class card field.
    super(bindingComponent, root, (MaterialCardView) bindings[0]);
    ((MaterialCardView) card).setTag(null);
    root.setTag(com.m23.iendipulsarelod.R.id.dataBinding, this);
    // Runs after the root tag is set and marks the binding dirty, so the first executeBindings pass has work.
    invalidateAll();
  }
  
  @Override
  public final void executeBindings()
  {
    synchronized (this)
    {
      // With no variables, evaluating only clears the flags and touches no view.
      mDirtyFlags = 0L;
    }
  }
  
  @Override
  public final boolean hasPendingBindings()
  {
    synchronized (this)
    {
      boolean bool;
      if (mDirtyFlags != 0) {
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
      mDirtyFlags = 2;
    }
    requestRebind();
  }
  
  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    return false;
  }
}
