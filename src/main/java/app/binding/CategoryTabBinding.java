/*
 * Binds a string into a text view, spaced into groups of four characters, and toggles a
 * ViewPager's visibility on whether a category list is set. Each setter stores its value, ORs in
 * one dirty bit and requests a rebind. executeBindings later snapshots and clears the bits under
 * the lock and updates only the views whose mask they hit. invalidateAll replaces the bits with
 * the full-rebind bit, which both masks include.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.m23.iendipulsarelod.models.objects.omni.OmniProdukKategoriModel;

import java.util.ArrayList;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Shows nomor in label and hides viewPager when categories is null.
 */
public final class CategoryTabBinding
  extends app.binding.CategoryBaseBinding
{
  /**
   * Maps the ids of views that are not read into fields to their slots in the array mapBindings
   * returns. Slots 0 to 2, which the constructor reads, are not in this table.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;
  public final TextView label;
  
  static
  {
    sViewsWithIds.put(com.m23.iendipulsarelod.R.id.materialCardView3, 3);
    sViewsWithIds.put(com.m23.iendipulsarelod.R.id.operator_logo, 4);
    sViewsWithIds.put(com.m23.iendipulsarelod.R.id.materialCardView4, 5);
    sViewsWithIds.put(com.m23.iendipulsarelod.R.id.produk_tab, 6);
  }
  
  public CategoryTabBinding(androidx.databinding.DataBindingComponent bindingComponent, View root)
  {
    // Seven slots: the three views used below plus the four ids above. The four id-mapped views
    // are never kept in fields.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }
  
  private CategoryTabBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    super(bindingComponent, root, (ViewPager) bindings[2]);
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.label = (TextView) bindings[1];
    label.setTag(null);
    viewPager.setTag(null);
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
    ArrayList<OmniProdukKategoriModel> localArrayList = categories;
    // 0x1 comes from setNomor, 0x2 from setCategories and 0x4 from invalidateAll. The label uses mask
    // 0x5, so a filter change or a full rebind updates it.
    if ((l & 0x5) != 0L)
    {
      // A null nomor becomes the string "null", never null.
      formatted = String.valueOf(str);
      try
      {
        // Inserts a space after each full run of four characters. For example "08123456789"
        // becomes "0812 3456 789" and "null" becomes "null ". A trailing group shorter than four
        // gets no space.
        formatted = formatted.replaceAll("....", "$0 ");
      }
      catch (Exception localException)
      {
        // the text stays unformatted
      }
    }
    long l1 = l & 0x6;
    int i = 0;
    if (l1 != 0L)
    {
      int noCategories;
      if (localArrayList == null) {
        noCategories = 1;
      } else {
        noCategories = 0;
      }
      if (l1 != 0L)
      {
        // 16 marks missing categories, 8 present ones
        l |= noCategories != 0 ? 16L : 8L;
      }
      // Only a null list hides the pager with 8 (View.GONE). An empty list leaves i at 0, so the
      // pager stays visible.
      if (noCategories != 0) {
        i = 8;
      }
    }
    // Skipped when only setCategories fired, so a category change leaves the label text alone.
    if ((l & 0x5) != 0L) {
      TextViewBindingAdapter.setText(label, formatted);
    }
    if ((l & 0x6) != 0L) {
      viewPager.setVisibility(i);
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
      mDirtyFlags = 4L;
    }
    requestRebind();
  }
  
  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    return false;
  }
  
  @Override
  public final void setCategories(ArrayList<OmniProdukKategoriModel> categories)
  {
    // The field is written before the dirty bit, so the scheduled executeBindings reads the new
    // list.
    this.categories = categories;
    synchronized (this)
    {
      mDirtyFlags |= 0x2;
    }
    notifyPropertyChanged(3);
    requestRebind();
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
