/*
 * Copies four separately set values into five TextViews: store name, store address and footer text
 * each go to one view, and a StrukModel supplies footerView and titleView through getFooter and
 * getTitle. Each setter stores its value, ORs in its own dirty bit and calls requestRebind;
 * executeBindings takes the bits under the lock and rewrites only the views tied to a set bit, or
 * all of them after invalidateAll.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.m23.iendipulsarelod.models.objects.StrukModel;

import ir.beigirad.zigzagview.ZigzagView;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class StrukDetailBinding extends StrukBaseBinding
{

  public static final SparseIntArray viewIdMap;
  static
  {
    viewIdMap =
      new SparseIntArray();
    // Ids fill slots 7 to 13; slots 0 to 6 are the tagged views: the ScrollView root, a
    // ConstraintLayout and the five TextViews passed to the base.
    viewIdMap.put(com.m23.iendipulsarelod.R.id.main_appbar, 7);
    viewIdMap.put(com.m23.iendipulsarelod.R.id.relativeLayout2, 8);
    viewIdMap.put(com.m23.iendipulsarelod.R.id.card_struk, 9);
    viewIdMap.put(com.m23.iendipulsarelod.R.id.linearlayout_koloms, 10);
    viewIdMap.put(com.m23.iendipulsarelod.R.id.linearlayout_tokens, 11);
    viewIdMap.put(com.m23.iendipulsarelod.R.id.btn_share, 12);
    viewIdMap.put(com.m23.iendipulsarelod.R.id.btn_cetak, 13);
  }

  /**
   * Bits: 0x1 storeName, 0x2 footerText, 0x4 storeAddress, 0x8 struk, 0x10 the full refresh set by invalidateAll.
   */
  public long mDirtyFlags = -1L;

  @Override
  public final void invalidateAll()
  {
    synchronized(this)
    {
      // 16 is 0x10, which every check in executeBindings includes, so one refresh rewrites all
      // five views.
      mDirtyFlags = 16L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings()
  {
    synchronized(this)
    {
      // True while any setter or refresh bit still waits for executeBindings.
      if (
          mDirtyFlags != 0
        )
      {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // No field here is observed, so values reach the views only through the setters or invalidateAll.
    return false;
  }

  @Override
  public final void setStoreName(String storeName)
  {
    // Assigned before the bit so the scheduled pass reads it; a null name empties storeNameView.
    this.mStoreName = storeName;

    synchronized(this)
    {
      mDirtyFlags |= 0x1L;
    }
    // Property ids and dirty bits are separate numberings: storeName uses id 1 and bit 0x1,
    // storeAddress 4 and 0x4, struk 5 and 0x8, footerText 6 and 0x2.
    notifyPropertyChanged(1);
    requestRebind();
  }

  @Override
  public final void setStoreAddress(String storeAddress)
  {
    this.mStoreAddress = storeAddress;

    synchronized(this)
    {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(4);
    requestRebind();
  }

  @Override
  public final void setStruk(StrukModel struk)
  {
    // A null struk is allowed; on the next pass it empties both footerView and titleView.
    this.mStruk = struk;

    synchronized(this)
    {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(5);
    requestRebind();
  }

  @Override
  public final void setFooterText(String footerText)
  {
    // Only footerTextView reads this value, on a pass with bit 0x2 or 0x10.
    this.mFooterText = footerText;

    synchronized(this)
    {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(6);
    requestRebind();
  }

  @Override
  public final void executeBindings()
  {
    long dirtyFlags = 0;
    synchronized(this)
    {
      // Copying and clearing under the lock keeps bits set by a setter during this pass for the
      // next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    java.lang.String strukFooter = null;
    java.lang.String storeName = this.mStoreName;
    java.lang.String footerText = this.mFooterText;
    java.lang.String strukTitle = null;
    StrukModel struk = this.mStruk;
    java.lang.String storeAddress = this.mStoreAddress;

    if ((dirtyFlags & 0x18L) != 0)
    {
      // getFooter and getTitle run only on passes with 0x8 or 0x10, so a pass for the name alone
      // does not reread the StrukModel; a null struk leaves both null.
      if (struk != null)
      {
        // read struk.footer
        strukFooter = struk.getFooter();
        // read struk.title
        strukTitle = struk.getTitle();
      }
    }
    // Each view updates only on its own bit or 0x10. For example, setStoreAddress alone gives 0x4, which
    // matches only 0x14, so only storeAddressView is written.
    if ((dirtyFlags & 0x11L) != 0)
    {
      TextViewBindingAdapter.setText(this.storeNameView, storeName);
    }
    if ((dirtyFlags & 0x18L) != 0)
    {
      TextViewBindingAdapter.setText(this.footerView, strukFooter);
      TextViewBindingAdapter.setText(this.titleView, strukTitle);
    }
    if ((dirtyFlags & 0x14L) != 0)
    {
      TextViewBindingAdapter.setText(this.storeAddressView, storeAddress);
    }
    if ((dirtyFlags & 0x12L) != 0)
    {
      TextViewBindingAdapter.setText(this.footerTextView, footerText);
    }
  }
  @SuppressWarnings("unchecked")
  public StrukDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root)
  {
    // 14 slots, indexes 0 to 13; the array is built in the this(...) argument because the base
    // constructor needs five of its views before any statement runs.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, viewIdMap));
  }

  private StrukDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // Base order is storeName, footer, storeAddress, title, footerText, so indexes 3, 5, 6, 4 and 2 fill them in
    // that order.
    super(bindingComponent, root, (TextView) bindings[3], (TextView) bindings[5],
            (TextView) bindings[6], (TextView) bindings[4],
            (TextView) bindings[2]);
    MaterialButton cetakButton = (MaterialButton) bindings[13];
    MaterialButton shareButton = (MaterialButton) bindings[12];
    MaterialCardView strukCard = (MaterialCardView) bindings[9];
    LinearLayout kolomsLayout = (LinearLayout) bindings[10];
    LinearLayout tokensLayout = (LinearLayout) bindings[11];
    View appBar = (View) bindings[7];
    ZigzagView zigzagView = (ZigzagView) bindings[8];
    ((ScrollView) bindings[0]).setTag(null);
    ((ConstraintLayout) bindings[1]).setTag(null);
    // The five TextViews are reached through the base fields, already filled from slots 2 to 6.
    this.storeNameView.setTag(null);
    this.footerView.setTag(null);
    this.storeAddressView.setTag(null);
    this.titleView.setTag(null);
    this.footerTextView.setTag(null);
    root.setTag(com.m23.iendipulsarelod.R.id.dataBinding, this);
    invalidateAll();
  }
}
