/*
 * Shows the user's name, balance, commission and points on the home user card. setViewModel stores
 * the HomeViewModel and sets bit 0x2. executeBindings registers viewModel.user as observed field 0
 * and writes the four texts. Each new user value returns through onFieldChange as bit 0x1 for the
 * next pass. userCard is only looked up; the binding never writes to it.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.m23.iendipulsarelod.models.objects.UserModel;

import app.util.CurrencyFormatter;
import app.viewmodel.HomeViewModel;

/**
 * Binding of layout widget_home_user_card, the user card included in the home layouts. Its card
 * card_home_user, beside the guest card under the root, is userCard; the TextViews tagged binding_1 to
 * binding_4 show the name, balance, commission and points of viewModel.user, which is observed.
 */
public final class WidgetHomeUserCardBinding extends ViewDataBinding
{
  public final View userCard;
  public final TextView nameView;
  public final TextView saldoView;
  public final TextView komisiView;
  public final TextView pointView;
  public HomeViewModel viewModel;

  /**
   * Starts at -1. Bit 0x1 is a user change, 0x2 a new viewModel and 0x4 the full refresh set by
   * invalidateAll.
   */
  public long mDirtyFlags = -1L;

  public WidgetHomeUserCardBinding(DataBindingComponent bindingComponent, View root)
  {
    // 5 slots: slot 0 is the root, and slots 1 to 4 are the tagged TextViews.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
  }

  private WidgetHomeUserCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // Local field count 1: the user holder is field 0.
    super(bindingComponent, root, 1);
    ((View) bindings[0]).setTag(null);
    // Found by id rather than by tag, so it has no slot; it is null if the root holds no view with
    // that id.
    this.userCard = root.findViewById(com.m23.iendipulsarelod.R.id.card_home_user);
    this.nameView = (TextView) bindings[1];
    this.nameView.setTag(null);
    this.saldoView = (TextView) bindings[2];
    this.saldoView.setTag(null);
    this.komisiView = (TextView) bindings[3];
    this.komisiView.setTag(null);
    this.pointView = (TextView) bindings[4];
    this.pointView.setTag(null);
    root.setTag(com.m23.iendipulsarelod.R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void executeBindings()
  {
    long dirtyFlags;
    synchronized (this)
    {
      dirtyFlags = mDirtyFlags;
      // Cleared under the lock, so bits set during the pass schedule another pass.
      mDirtyFlags = 0L;
    }
    HomeViewModel viewModel = this.viewModel;
    if ((dirtyFlags & 0x7L) != 0L)
    {
      MutableLiveData<UserModel> user = viewModel != null ? viewModel.user : null;
      // Re-registered on each pass, so a new viewModel's user holder is the one observed.
      updateLiveDataRegistration(0, user);
      UserModel userModel = user != null ? user.getValue() : null;
      String nama = null;
      String saldo = null;
      String komisi = null;
      String point = null;
      // With no viewModel, holder or value, all four texts are cleared.
      if (userModel != null)
      {
        nama = userModel.getNama();
        saldo = CurrencyFormatter.formatCurrency(String.valueOf(userModel.getSaldo()));
        komisi = CurrencyFormatter.formatCurrency(String.valueOf(userModel.getKomisi()));
        // Points use the plain number format, while balance and commission use the currency
        // format.
        point = CurrencyFormatter.formatNumber(String.valueOf(userModel.getPoint()));
      }
      TextViewBindingAdapter.setText(this.nameView, nama);
      TextViewBindingAdapter.setText(this.saldoView, saldo);
      TextViewBindingAdapter.setText(this.komisiView, komisi);
      TextViewBindingAdapter.setText(this.pointView, point);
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
      // Assigns 0x4 and replaces any other bits; any of the three bits rewrites all four texts.
      mDirtyFlags = 4L;
    }
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // Only field 0, the user holder, is observed.
    if (localFieldId == 0 && fieldId == 0)
    {
      synchronized (this)
      {
        mDirtyFlags |= 0x1L;
      }
      // Returning true tells the base class that the change needs a rebind.
      return true;
    }
    return false;
  }

  public final void setViewModel(HomeViewModel viewModel)
  {
    this.viewModel = viewModel;
    synchronized (this)
    {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(9);
    requestRebind();
  }
}
