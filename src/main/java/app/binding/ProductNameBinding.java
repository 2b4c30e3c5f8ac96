package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;

/**
 * Binds text to textView. The other views in sViewsWithIds are looked up but not bound.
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
  
  public ProductNameBinding(androidx.databinding.c_2 bindingComponent, View root)
  {
    // 6 slots: 0 is the root, 1 is textView, and 2 to 5 come from sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.n0(bindingComponent, root, 6, null, sViewsWithIds));
  }
  
  private ProductNameBinding(androidx.databinding.c_2 bindingComponent, View root, Object[] bindings)
  {
    super(bindingComponent, root);
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.textView = (TextView) bindings[1];
    textView.setTag(null);
    root.setTag(com.m23.iendipulsarelod.R.id.dataBinding, this);
    l0();
  }
  
  @Override
  public final void g0()
  {
    long l;
    synchronized (this)
    {
      l = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    String str = text;
    String formatted = null;
    // 0x1 comes from setText and 0x2 from l0. Either one reformats the text and sets it.
    long l1 = l & 0x3;
    if (l1 != 0L)
    {
      // String.valueOf turns a null text into the string "null", so the view never receives null
      // here.
      formatted = String.valueOf(str);
      try
      {
        formatted = formatted.replace("....", "$0 ");
      }
      catch (Exception localException)
      {
        // the text stays unformatted
      }
    }
    if (l1 != 0L) {
      TextBindingAdapter.setText(textView, formatted);
    }
  }
  
  @Override
  public final boolean k0()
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
  public final void l0()
  {
    synchronized (this)
    {
      // A full rebind marks 0x2, separate from the setText bit, so g0 still formats whatever text
      // currently holds.
      mDirtyFlags = 2L;
    }
    q0();
  }
  
  @Override
  public final boolean o0(int localFieldId, int fieldId, Object object)
  {
    // No observed fields, so a change notification never marks this binding dirty.
    return false;
  }
  
  @Override
  public final void setText(String text)
  {
    this.text = text;
    synchronized (this)
    {
      mDirtyFlags |= 0x1;
    }
    B(2);
    q0();
  }
}
