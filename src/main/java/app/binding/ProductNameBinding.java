package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds nomor to textView. The other views in sViewsWithIds are looked up but not bound.
 */
public final class ProductNameBinding
  extends app.binding.TextValueBinding
{
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;
  public final TextView textView;
  
  static
  {
    sViewsWithIds.put(com.m23.iendipulsarelod.R.id.materialCardView3, 2);
    sViewsWithIds.put(com.m23.iendipulsarelod.R.id.operator_logo, 3);
    sViewsWithIds.put(com.m23.iendipulsarelod.R.id.card_filter_kategori, 4);
    sViewsWithIds.put(com.m23.iendipulsarelod.R.id.produk_recycler_view, 5);
  }
  
  public ProductNameBinding(androidx.databinding.DataBindingComponent bindingComponent, View root)
  {
    // 6 slots: 0 is the root, 1 is textView, and 2 to 5 come from sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }
  
  private ProductNameBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    super(bindingComponent, root);
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.textView = (TextView) bindings[1];
    textView.setTag(null);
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
    String str = nomor;
    String formatted = null;
    // 0x1 comes from setNomor and 0x2 from invalidateAll. Either one reformats the text and sets it.
    long l1 = l & 0x3;
    if (l1 != 0L)
    {
      // String.valueOf turns a null nomor into the string "null", so the view never receives null
      // here.
      formatted = String.valueOf(str);
      try
      {
        formatted = formatted.replaceAll("....", "$0 ");
      }
      catch (Exception localException)
      {
        // the text stays unformatted
      }
    }
    if (l1 != 0L) {
      TextViewBindingAdapter.setText(textView, formatted);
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
      // A full rebind marks 0x2, separate from the setNomor bit, so executeBindings still formats whatever nomor
      // currently holds.
      mDirtyFlags = 2L;
    }
    requestRebind();
  }
  
  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // No observed fields, so a change notification never marks this binding dirty.
    return false;
  }
  
  @Override
  public final void setNomor(String nomor)
  {
    this.nomor = nomor;
    synchronized (this)
    {
      mDirtyFlags |= 0x1;
    }
    notifyPropertyChanged(2);
    requestRebind();
  }
}
