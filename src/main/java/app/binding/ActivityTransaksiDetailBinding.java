/*
 * Fills the transaction detail screen from one HistoryTransaksiModel. The constructor maps the
 * tagged views into 15 slots, hands them to the base class, clears their tags and marks everything
 * dirty. setModel and invalidateAll then set dirty bits and request a rebind. executeBindings
 * takes and clears those bits under the lock before writing the texts. Nothing is observed, so a
 * model changed in place shows only after setModel or invalidateAll.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.m23.iendipulsarelod.models.objects.HistoryTransaksiModel;

import app.util.CurrencyFormatter;

/**
 * Binding of layout activity_transaksi_detail (TransaksiDetailActivity). The root carries the tag
 * "layout/activity_transaksi_detail_0"; the views tagged binding_1 to binding_14 follow the
 * AbstractHistoryBinding constructor: action button, divider, serial-number label, card, then the
 * texts bound from the model: product name, destination, price, date and time, amount, admin,
 * total, status, serial number and transaction id. Amount and admin have no model field, so the
 * layout has no binding_9 and binding_10 and those slots stay null.
 */
public final class ActivityTransaksiDetailBinding extends AbstractHistoryBinding
{
  /**
   * The constructor's invalidateAll replaces this initial -1 with 0x2 before any binding pass.
   */
  public long mDirtyFlags = -1L;

  public ActivityTransaksiDetailBinding(DataBindingComponent bindingComponent, View root)
  {
    // 15 slots: slot 0 is the root, and slots 1 to 14 hold the views tagged binding_1 to
    // binding_14.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, null));
  }

  private ActivityTransaksiDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // Slots are passed by position, in the order of AbstractHistoryBinding's constructor.
    super(bindingComponent, root, (MaterialButton) bindings[1], (View) bindings[2], (TextView) bindings[3],
        (MaterialCardView) bindings[4], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[7],
        (TextView) bindings[8], (TextView) bindings[9], (TextView) bindings[10], (TextView) bindings[11],
        (TextView) bindings[12], (TextView) bindings[13], (TextView) bindings[14]);
    for (Object view : bindings) {
      // Slots with no tagged view are null and are skipped.
      if (view != null) ((View) view).setTag(null);
    }
    // Tagging the root with this binding lets the data binding library find the binding again from
    // the view.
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
      // Clearing under the lock means a setModel that arrives during the pass sets fresh bits and
      // schedules another pass, so the change is not lost.
      mDirtyFlags = 0L;
    }
    HistoryTransaksiModel model = this.model;
    // 0x1 comes from setModel and 0x2 from invalidateAll; either one rewrites every text. A null
    // model clears them.
    if ((dirtyFlags & 0x3L) != 0L)
    {
      // The price is formatted once and shown both as the price and as the total.
      String harga = model != null ? CurrencyFormatter.formatCurrency(String.valueOf(model.getHarga())) : null;
      TextViewBindingAdapter.setText(productNameText, model != null ? model.getNamaproduk() : null);
      TextViewBindingAdapter.setText(operatorText, model != null ? model.getTujuan() : null);
      TextViewBindingAdapter.setText(priceText, harga);
      TextViewBindingAdapter.setText(timeText, model != null ? model.getTanggal() + " " + model.getJam() : null);
      TextViewBindingAdapter.setText(totalText, harga);
      TextViewBindingAdapter.setText(transactionStatusText, model != null ? model.getStatusTransaksiString() : null);
      TextViewBindingAdapter.setText(detailText, model != null ? model.getSn() : null);
      TextViewBindingAdapter.setText(footerText, model != null ? model.getId() : null);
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
      // Assigns rather than ORs, so any earlier bit is replaced; 0x2 is enough because
      // executeBindings rebinds all texts for either bit.
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // The model is not observed; changes reach the views through setModel or invalidateAll.
    return false;
  }

  @Override
  public final void setModel(HistoryTransaksiModel model)
  {
    // The model is stored before the bit is set, so the pass that the bit triggers reads the new
    // model.
    this.model = model;
    synchronized (this)
    {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    requestRebind();
  }
}
