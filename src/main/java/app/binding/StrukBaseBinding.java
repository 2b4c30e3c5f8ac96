/*
 * Holds five TextViews and four bindable values, a StrukModel, a store name, a store address and a
 * footer text, for a subclass that writes the values into the views. The 0 passed to the base
 * means nothing is observed, so new values reach the views only through the abstract setters.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.m23.iendipulsarelod.models.objects.StrukModel;

public abstract class StrukBaseBinding extends ViewDataBinding
{

  /**
   * These four start null and are assigned by the subclass setters, then read on each binding
   * pass.
   */
  public StrukModel mStruk;
  public String mStoreAddress;
  public String mFooterText;
  public String mStoreName;
  public final TextView storeNameView;
  public final TextView footerView;
  public final TextView storeAddressView;
  public final TextView titleView;
  public final TextView footerTextView;

  public abstract void setStoreName(String storeName);

  public abstract void setStoreAddress(String storeAddress);

  public abstract void setStruk(StrukModel struk);

  public abstract void setFooterText(String footerText);

  public StrukBaseBinding(Object _bindingComponent, View _root, TextView storeNameView,
                          TextView footerView, TextView storeAddressView, TextView titleView,
                          TextView footerTextView)
  {
    super(_bindingComponent, _root, 0);
    this.storeNameView = storeNameView;
    this.footerView = footerView;
    this.storeAddressView = storeAddressView;
    this.titleView = titleView;
    this.footerTextView = footerTextView;
  }

}
