/*
 * Binds a home layout whose included user-card binding gets the view model and is shown only while
 * the model's user LiveData holds a value. setViewModel sets bit 0x2, a LiveData change arriving
 * through onFieldChange sets 0x1, and invalidateAll sets 0x4. executeBindings clears them,
 * re-registers slot 0 on the current user LiveData, sets the card's visibility and then runs the
 * include's own pending bindings. The lifecycle owner, invalidation and pending checks are all
 * passed on to the include.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.m23.iendipulsarelod.models.objects.UserModel;

import app.viewmodel.HomeViewModel;

public final class HomeActivityBinding
  extends app.binding.HomeBaseBinding
{
  /**
   * Eleven binding slots. Entry 2 says the view in slot 2 holds the widget_home_user_card include,
   * whose binding lands in slot 4.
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
  
  public HomeActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root)
  {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  
  private HomeActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // A local field count of 1 reserves observer slot 0, which is used for the user LiveData.
    super(bindingComponent, root, 1, (LinearLayout) bindings[2]);
    this.content.setTag(null);
    ((LinearLayout) bindings[0]).setTag(null);
    ((ConstraintLayout) bindings[1]).setTag(null);
    // Assigned before invalidateAll below, which calls into the include and would fail on a null
    // field.
    this.userCardBinding = (WidgetHomeUserCardBinding) bindings[4];
    // Makes the include forward its rebind requests to this binding, so one executeBindings pass
    // covers both.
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
    // 0x1 comes from a user change, 0x2 from setViewModel and 0x4 from invalidateAll. Any of them
    // re-evaluates the card's visibility.
    long userDirty = l & 0x7;
    int i = 0;
    if (userDirty != 0L)
    {
      androidx.lifecycle.MutableLiveData<UserModel> user;
      if (localHomeViewModel != null) {
        user = localHomeViewModel.user;
      } else {
        user = null;
      }
      // Keeps slot 0 observing whichever LiveData the current view model exposes, so later value
      // changes reach onFieldChange.
      updateLiveDataRegistration(0, user);
      int hasUser;
      if ((user != null ? user.getValue() : null) != null) {
        hasUser = 1;
      } else {
        hasUser = 0;
      }
      if (userDirty != 0L)
      {
        // 16 marks a present user, 8 a missing one
        l |= hasUser != 0 ? 16L : 8L;
      }
      // A null view model, a null LiveData or a null value all give 8 (View.GONE). Any non-null
      // value leaves i at 0, visible.
      if (hasUser == 0) {
        i = 8;
      }
    }
    if ((l & 0x7) != 0L) {
      userCardBinding.userCard.setVisibility(i);
    }
    // A user-only change (0x1) does not re-send the view model. Only 0x2 or 0x4 does.
    if ((0x6 & l) != 0L) {
      userCardBinding.setViewModel(localHomeViewModel);
    }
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
      // A full rebind sets only 0x4, which both masks in executeBindings still cover. The include is reset as
      // well.
      mDirtyFlags = 4L;
    }
    userCardBinding.invalidateAll();
    requestRebind();
  }
  
  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    boolean changed = false;
    // Only slot 0, the user LiveData, is observed, and only fieldId 0 marks the user bit. Anything
    // else reports no change.
    if (localFieldId != 0) {
      return false;
    }
    if (fieldId == 0)
    {
      synchronized (this)
      {
        mDirtyFlags |= 0x1;
        changed = true;
      }
    }
    return changed;
  }
  
  @Override
  public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner)
  {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarded so the include's LiveData observation follows the same lifecycle as this
    // binding's.
    userCardBinding.setLifecycleOwner(lifecycleOwner);
  }
  
  @Override
  public final void setViewModel(HomeViewModel viewModel)
  {
    this.viewModel = viewModel;
    synchronized (this)
    {
      mDirtyFlags |= 0x2;
    }
    // Sets only 0x2. The user bit 0x1 comes from onFieldChange.
    notifyPropertyChanged(9);
    requestRebind();
  }
}
