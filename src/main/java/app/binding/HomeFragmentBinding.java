/*
 * Binds a home layout by passing its HomeViewModel into an included user-card binding and nothing
 * else. Bit 0x1 marks a new view model and bit 0x2 a full invalidation. executeBindings snapshots
 * and zeroes them under the lock, forwards the model if either is set and then flushes the
 * include. With zero observer slots, onFieldChange has nothing to handle and returns false.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.HomeViewModel;

public final class HomeFragmentBinding
  extends app.binding.HomeBaseBinding
{
  /**
   * Declares that the view in slot 2 contains the widget_home_user_card layout, whose binding goes
   * into slot 4. The other id-mapped views fill slots 3 and 5 to 10.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(11);
  public static final SparseIntArray sViewsWithIds;
  public long mDirtyFlags = -1L;
  public final WidgetHomeUserCardBinding userCardBinding;
  
  static
  {
    String[] includedLayouts = { "widget_home_user_card" };
    int[] includedIndexes = { 4 };
    int[] includedLayoutIds = { com.m23.iendipulsarelod.R.layout.widget_home_user_card };
    sIncludes.layouts[2] = includedLayouts;
    sIncludes.indexes[2] = includedIndexes;
    sIncludes.layoutIds[2] = includedLayoutIds;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.m23.iendipulsarelod.R.id.main_appbar, 3);
    sViewsWithIds.put(com.m23.iendipulsarelod.R.id.swipe_refresh, 5);
    sViewsWithIds.put(com.m23.iendipulsarelod.R.id.card_runningtext, 6);
    sViewsWithIds.put(com.m23.iendipulsarelod.R.id.text_runningtext, 7);
    sViewsWithIds.put(com.m23.iendipulsarelod.R.id.viewpager_banner, 8);
    sViewsWithIds.put(com.m23.iendipulsarelod.R.id.tablayout_indicator, 9);
    sViewsWithIds.put(com.m23.iendipulsarelod.R.id.kategoriListView, 10);
  }
  
  public HomeFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root)
  {
    // The eleven slots are read back in the private constructor, and only slots 0, 1, 2 and 4 are
    // used there.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  
  private HomeFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    super(bindingComponent, root, 0, (LinearLayout) bindings[2]);
    this.content.setTag(null);
    ((LinearLayout) bindings[0]).setTag(null);
    ((ConstraintLayout) bindings[1]).setTag(null);
    // Set before invalidateAll runs, since that call also invalidates this include.
    this.userCardBinding = (WidgetHomeUserCardBinding) bindings[4];
    // Rebind requests from the include are routed to this binding.
    setContainedBinding(userCardBinding);
    root.setTag(com.m23.iendipulsarelod.R.id.dataBinding, this);
    invalidateAll();
  }
  
  @Override
  public final void executeBindings()
  {
    long l;
    synchronized (this)
    {
      l = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    HomeViewModel localHomeViewModel = viewModel;
    // 0x1 comes from setViewModel and 0x2 from invalidateAll. Either one passes the current view model,
    // possibly null, to the include.
    if ((0x3 & l) != 0L) {
      userCardBinding.setViewModel(localHomeViewModel);
    }
    // Called on every pass, so changes inside the include are applied even when this binding had
    // no bits set.
    executeBindingsOn(userCardBinding);
  }
  
  @Override
  public final boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (mDirtyFlags != 0L) {
        return true;
      }
    }
    if (userCardBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }
  
  @Override
  public final void invalidateAll()
  {
    synchronized (this)
    {
      mDirtyFlags = 2L;
    }
    // The include is invalidated too, so both bindings redraw fully on the next pass.
    userCardBinding.invalidateAll();
    requestRebind();
  }
  
  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    return false;
  }
  
  @Override
  public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner)
  {
    super.setLifecycleOwner(lifecycleOwner);
    userCardBinding.setLifecycleOwner(lifecycleOwner);
  }
  
  @Override
  public final void setViewModel(HomeViewModel viewModel)
  {
    this.viewModel = viewModel;
    synchronized (this)
    {
      mDirtyFlags |= 0x1;
    }
    notifyPropertyChanged(9);
    requestRebind();
  }
}
