package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.m23.iendipulsarelod.models.objects.StrukModel;

/**
 * Abstract base for a binding with five fixed receipt views. The m-prefixed fields keep whatever
 * the subclass setters last stored, including null.
 */
public abstract class StrukBaseBinding extends ViewDataBinding
{

  public StrukModel mStruk;
  public String mDate;
  public String mSerialNumber;
  public String mAmount;
  public final TextView amountView;
  public final TextView footerView;
  public final TextView dateView;
  public final TextView titleView;
  public final TextView serialView;

  public abstract void setAmount(String amount);

  public abstract void setDate(String date);

  public abstract void setStruk(StrukModel struk);

  public abstract void setSerialNumber(String serialNumber);

  /**
   * The five views are final, so a layout must supply all of them at construction.
   */
  public StrukBaseBinding(Object _bindingComponent, View _root, TextView amountView,
                          TextView footerView, TextView dateView, TextView titleView,
                          TextView serialView)
  {
    super(0, _root, _bindingComponent);
    this.amountView = amountView;
    this.footerView = footerView;
    this.dateView = dateView;
    this.titleView = titleView;
    this.serialView = serialView;
  }

}
