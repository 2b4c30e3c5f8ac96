/*
 * Shows a UserModel in seven TextViews: name and id as read, hutang, komisi and saldo passed
 * through formatCurrency, and downline and point through formatNumber. setUserModel stores the
 * model, sets bit 0x1 and requests a rebind; executeBindings then calls every getter once and
 * rewrites all seven views. The public constructor maps 13 slots first and hands them to a private
 * constructor, since the base needs nameView and idView in its own constructor call.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.m23.iendipulsarelod.models.objects.UserModel;

import app.util.CurrencyFormatter;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class UserInfoBinding extends UserInfoBaseBinding
{
  public static final SparseIntArray viewIdMap;
  static
  {
    viewIdMap = new SparseIntArray();
    // Ids fill slots 8 to 12; slots 0 to 7, the ConstraintLayout root and seven TextViews, are
    // found by their binding tags.
    viewIdMap.put(com.m23.iendipulsarelod.R.id.include5, 8);
    viewIdMap.put(com.m23.iendipulsarelod.R.id.btn_hapusakun, 9);
    viewIdMap.put(com.m23.iendipulsarelod.R.id.card_header, 10);
    viewIdMap.put(com.m23.iendipulsarelod.R.id.tableLayout, 11);
    viewIdMap.put(com.m23.iendipulsarelod.R.id.textView5, 12);
  }
  // views
  public final TextView komisiView;
  public final TextView pointView;
  public final TextView saldoView;
  public final TextView downlineView;
  public final TextView hutangView;

  /**
   * Starts at -1. Bit 0x1 is a new userModel and 0x2 the full refresh set by invalidateAll.
   */
  public long mDirtyFlags = -1L;

  @Override
  public final void invalidateAll()
  {
    synchronized(this)
    {
      // 2 is the refresh bit, and the single check 0x3 in executeBindings includes it.
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings()
  {
    synchronized(this)
    {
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
    // userModel is not observed, so changes inside it appear only after setUserModel or invalidateAll.
    return false;
  }
  @Override
  public final void setUserModel(UserModel _userModel)
  {
    // Assigned before the bit so the scheduled pass reads the new model.
    this.userModel = _userModel;

    synchronized(this)
    {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(8);
    requestRebind();

  }

  @Override
  public final void executeBindings()
  {
    long dirtyFlags = 0;
    // Taking and zeroing the bits under one lock keeps a setUserModel made during this pass for
    // the next one.
    synchronized(this)
    {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    java.lang.String userModelSaldo = null;
    java.lang.String userModelId = null;
    java.lang.String userModelNama = null;
    java.lang.String userModelKomisi = null;
    java.lang.String userModelHutangInt = null;
    java.lang.String userModelPoint = null;
    java.lang.String userModelDownline = null;
    // Stays 0 when userModel is null, so hutangView still gets a value formatted from the string
    // "0".
    int userModelHutang = 0;
    UserModel userModel = this.userModel;
    String userModelSaldoInt = null;
    String userModelKomisN = null;
    String userModelDownlineInt = null;
    String userModelPointStrin = null;

    // Inside this block each of hutang, komisi and saldo goes through String.valueOf and then
    // formatCurrency, and downline and point through String.valueOf and then formatNumber.
    if ((dirtyFlags & 0x3L) != 0)
    {
      // With a null userModel no getter runs; id and nama stay null and empty their views.
      if (userModel != null)
      {
        // read userModel.getHutang()
        userModelHutang = userModel.getHutang();
        // read userModel.getKomisi()
        userModelKomisi = userModel.getKomisi();
        // read userModel.getSaldo()
        userModelSaldo = userModel.getSaldo();
        // read userModel.getDownline()
        userModelDownline = userModel.getDownline();
        // read userModel.getPoint()
        userModelPoint = userModel.getPoint();
        // read userModel.getId()
        userModelId = userModel.getId();
        // read userModel.getNama()
        userModelNama = userModel.getNama();
      }

        // read String.valueOf(userModel.getHutang())
        userModelHutangInt = String.valueOf(userModelHutang);
        // read String.valueOf(userModel.getKomisi())
        userModelKomisN = String.valueOf(userModelKomisi);
        // read String.valueOf(userModel.getSaldo())
        userModelSaldoInt = String.valueOf(userModelSaldo);
        // read String.valueOf(userModel.getDownline())
        userModelDownlineInt = String.valueOf(userModelDownline);
        // read String.valueOf(userModel.getPoint())
        userModelPointStrin = String.valueOf(userModelPoint);
      // read CurrencyFormatter.formatCurrency(String.valueOf(userModel.getHutang()))
      userModelHutangInt = CurrencyFormatter.formatCurrency(userModelHutangInt);
      // read CurrencyFormatter.formatCurrency(String.valueOf(userModel.getKomisi()))
      userModelKomisN = CurrencyFormatter.formatCurrency(userModelKomisN);
      // read CurrencyFormatter.formatCurrency(String.valueOf(userModel.getSaldo()))
      userModelSaldoInt = CurrencyFormatter.formatCurrency(userModelSaldoInt);
      // read CurrencyFormatter.formatNumber(String.valueOf(userModel.getDownline()))
      userModelDownlineInt = CurrencyFormatter.formatNumber(userModelDownlineInt);
      // read CurrencyFormatter.formatNumber(String.valueOf(userModel.getPoint()))
      userModelPointStrin = CurrencyFormatter.formatNumber(userModelPointStrin);
    }
    // There are no per-view bits: setUserModel gives 0x1 and the constructor's refresh 0x2, and
    // either one matches 0x3 and rewrites all seven views.
    if ((dirtyFlags & 0x3L) != 0)
    {
      TextViewBindingAdapter.setText(this.downlineView, userModelDownlineInt);
      TextViewBindingAdapter.setText(this.hutangView, userModelHutangInt);
      TextViewBindingAdapter.setText(this.idView, userModelId);
      TextViewBindingAdapter.setText(this.komisiView, userModelKomisN);
      TextViewBindingAdapter.setText(this.nameView, userModelNama);
      TextViewBindingAdapter.setText(this.pointView, userModelPointStrin);
      TextViewBindingAdapter.setText(this.saldoView, userModelSaldoInt);
    }
  }
  @SuppressWarnings("unchecked")
  public UserInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root)
  {
    // 13 slots, indexes 0 to 12; the array is built in the this(...) argument so the base
    // constructor can receive nameView and idView from it.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, viewIdMap));
  }

  private UserInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // Slot 1 becomes nameView and slot 2 idView; slots 3 to 7 are assigned below as saldo, point,
    // komisi, downline and hutang.
    super(bindingComponent, root, (TextView) bindings[1], (TextView) bindings[2]);
    MaterialButton hapusAkunButton = (MaterialButton) bindings[9];
    MaterialCardView headerCard = (MaterialCardView) bindings[10];
    View includeView = (View) bindings[8];
    TableLayout tableLayout = (TableLayout) bindings[11];
    TextView textView5 = (TextView) bindings[12];
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.saldoView = (TextView) bindings[3];
    this.saldoView.setTag(null);
    this.pointView = (TextView) bindings[4];
    this.pointView.setTag(null);
    this.komisiView = (TextView) bindings[5];
    this.komisiView.setTag(null);
    this.downlineView = (TextView) bindings[6];
    this.downlineView.setTag(null);
    this.hutangView = (TextView) bindings[7];
    this.hutangView.setTag(null);
    this.nameView.setTag(null);
    this.idView.setTag(null);
    root.setTag(com.m23.iendipulsarelod.R.id.dataBinding, this);
    invalidateAll();
  }
}
