/*
 * Binds a destination number EditText to viewModel.nomor in both directions. executeBindings
 * observes nomor as field 0 and writes its value into the EditText, and on a full refresh attaches
 * inputWatcher. inputWatcher writes typed text back into nomor, and the new value returns through
 * onFieldChange as bit 0x1. For example, typing "0812" sets nomor to "0812", and the observer sets
 * 0x1. The next pass finds the text already equal, so TextViewBindingAdapter.setText leaves the
 * view and cursor alone.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import app.viewmodel.TransactionViewModel;

/**
 * Binding of layout transaksi_fragment_nomor (PhoneNumberFragment), and the base of the bindings
 * of the other number-entry layouts. The root carries the tag "layout/&lt;layout&gt;_0"; the
 * destination number EditText carries "binding_1" and is bound both ways to viewModel.nomor.
 */
public class TransaksiFragmentNomorBinding extends ViewModelInputBinding
{
  public final EditText nomorInput;
  // Writes the edited text back into viewModel.nomor
  public InverseBindingListener inputWatcher = new InverseBindingListener()
  {
    @Override
    public final void onChange()
    {
      // Either viewModel or its nomor may be null; the edited text is then dropped without error.
      String textVal = TextViewBindingAdapter.getTextString(nomorInput);
      TransactionViewModel viewModel = TransaksiFragmentNomorBinding.this.viewModel;
      if (viewModel != null && viewModel.nomor != null)
      {
        viewModel.nomor.setValue(textVal);
      }
    }
  };

  /**
   * Starts at -1 so every bit is set. Bit 0x1 is a nomor change, 0x2 a new viewModel, and 0x4 the
   * full refresh requested by invalidateAll.
   */
  public long mDirtyFlags = -1L;

  public TransaksiFragmentNomorBinding(DataBindingComponent bindingComponent, View root)
  {
    // 2 slots: the root and the EditText tagged binding_1.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
  }

  private TransaksiFragmentNomorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    super(bindingComponent, root);
    ((View) bindings[0]).setTag(null);
    this.nomorInput = (EditText) bindings[1];
    this.nomorInput.setTag(null);
    root.setTag(com.m23.iendipulsarelod.R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll()
  {
    synchronized(this)
    {
      // Assigns 0x4, the only bit that reattaches inputWatcher in executeBindings.
      mDirtyFlags = 4L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings()
  {
    synchronized(this)
    {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // Field 0 is viewModel.nomor; only field id 0 (the value itself) marks it dirty.
    if (localFieldId == 0 && fieldId == 0)
    {
      synchronized(this)
      {
        mDirtyFlags |= 0x1L;
      }
      // Returning true tells the base class that the change needs a rebind.
      return true;
    }
    return false;
  }

  @Override
  public final void setViewModel(TransactionViewModel _viewModel)
  {
    this.viewModel = _viewModel;
    synchronized(this)
    {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(9);
    requestRebind();
  }

  @Override
  public final void executeBindings()
  {
    long dirtyFlags;
    synchronized(this)
    {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    TransactionViewModel viewModel = this.viewModel;
    String nomorValue = null;
    if ((dirtyFlags & 0x7L) != 0)
    {
      MutableLiveData<String> viewModelNomor = viewModel != null ? viewModel.nomor : null;
      // Re-registered on each pass, so a new viewModel's nomor is the one observed.
      updateLiveDataRegistration(0, viewModelNomor);
      if (viewModelNomor != null)
      {
        nomorValue = viewModelNomor.getValue();
      }
      // A missing viewModel, holder or value clears the field.
      TextViewBindingAdapter.setText(this.nomorInput, nomorValue);
    }
    if ((dirtyFlags & 0x4L) != 0)
    {
      // The watcher is attached only on a full refresh, so nomor changes rebind the text without
      // adding the watcher again.
      TextViewBindingAdapter.setTextWatcher(this.nomorInput, null, null, null, inputWatcher);
    }
  }
}
