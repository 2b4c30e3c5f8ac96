/*
 * Shows a title string in the product picker layout and hands the layout's card to
 * TitledCardBinding. The title is a plain field: setTitle stores it, sets bit 0x1 and requests a
 * rebind, and executeBindings writes it into titleView. Nothing is observed, so the title changes
 * only through setTitle or invalidateAll.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.card.MaterialCardView;

/**
 * Binding of layout transaksi_fragment_pilih_produk (ProdukPickerFragment). The root carries the
 * tag "layout/transaksi_fragment_pilih_produk_0", the title TextView "binding_1"; the card is the
 * view with id hvc_card.
 */
public final class TransaksiFragmentPilihProdukBinding
  extends app.binding.TitledCardBinding
{
  /**
   * Maps a view id to a slot, so mapBindings places the untagged hvc_card view in slot 2.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;
  public final TextView titleView;
  
  static
  {
    sViewsWithIds.put(com.m23.iendipulsarelod.R.id.hvc_card, 2);
  }
  
  public TransaksiFragmentPilihProdukBinding(DataBindingComponent bindingComponent, View root)
  {
    // 3 slots: 0 is the root, 1 is titleView and 2 the card from sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }
  
  private TransaksiFragmentPilihProdukBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // The card goes to the base class, while titleView is kept here.
    super(bindingComponent, root, (MaterialCardView) bindings[2]);
    ((View) bindings[0]).setTag(null);
    this.titleView = (TextView) bindings[1];
    titleView.setTag(null);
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
    // 0x1 comes from setTitle and 0x2 from invalidateAll.
    if ((l & 0x3) != 0L) {
      TextViewBindingAdapter.setText(titleView, title);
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
      // Assigns 0x2 and replaces any pending 0x1; either bit rewrites the title.
      mDirtyFlags = 2L;
    }
    requestRebind();
  }
  
  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    return false;
  }
  
  @Override
  public final void setTitle(String title)
  {
    // Stored before the bit is set, so the pass reads the new title.
    this.title = title;
    synchronized (this)
    {
      mDirtyFlags |= 0x1;
    }
    notifyPropertyChanged(7);
    requestRebind();
  }
}
