/*
 * Binds the nomorInput inherited from TujuanInputBaseBinding two ways to the nomor LiveData of a
 * TransactionViewModel. executeBindings writes nomor into the field and registers that LiveData
 * under local id 0, and inputWatcher writes edits back, which returns through onFieldChange as bit
 * 0x1. setViewModel, onChangeViewModelNomor and invalidateAll each set a bit and share the lock
 * that executeBindings uses to take and clear them.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.m23.iendipulsarelod.widgets.edittext.TujuanTransaksiEditText;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.viewmodel.TransactionViewModel;

public final class ProdukSearchBinding extends TujuanInputBaseBinding
{
  public static final SparseIntArray viewIdMap;
  static
  {
    viewIdMap =
      new SparseIntArray();
    // Ids fill slots 2 to 7; slots 0 and 1, the ConstraintLayout root and nomorInput, come from
    // their binding tags.
    viewIdMap.put(com.m23.iendipulsarelod.R.id.include2, 2);
    viewIdMap.put(com.m23.iendipulsarelod.R.id.materialCardView3, 3);
    viewIdMap.put(com.m23.iendipulsarelod.R.id.materialTextView, 4);
    viewIdMap.put(com.m23.iendipulsarelod.R.id.input_nomor, 5);
    viewIdMap.put(com.m23.iendipulsarelod.R.id.cari_input_text, 6);
    viewIdMap.put(com.m23.iendipulsarelod.R.id.produk_recycler_view, 7);
  }

  // Writes the edited text back into viewModel.nomor
  public androidx.databinding.InverseBindingListener inputWatcher = new androidx.databinding.InverseBindingListener()
  {
    @Override
    public final void onChange()
    {
      String textVal = TextViewBindingAdapter.getTextString(nomorInput);
      TransactionViewModel viewModel = ProdukSearchBinding.this.viewModel;
      boolean viewModelJavaLangObjectNull =
        (viewModel) != (null);
      if ((viewModelJavaLangObjectNull))
      {
        androidx.lifecycle.MutableLiveData<String> viewModelNomor =
          viewModel.nomor;

        boolean intermediateNomorJavaLangObjectNull =
          (viewModelNomor) != (null);
        if ((intermediateNomorJavaLangObjectNull))
        {
          // The resulting LiveData change sets bit 0x1; the next pass passes the same text to
          // setText, which leaves an unchanged field as it is.
          viewModelNomor.setValue(textVal);
        }
      }
    }
  };

  /**
   * Starts at -1. Bit 0x1 is a nomor change, 0x2 a new viewModel, and 0x4 the full refresh from
   * invalidateAll.
   */
  public long mDirtyFlags = -1L;

  @Override
  public final void invalidateAll()
  {
    synchronized(this)
    {
      // One refresh bit is enough, since 0x4 is part of both checks in executeBindings.
      mDirtyFlags = 4L;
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
    // Only id 0, the nomor LiveData, is observed; other ids return false and trigger nothing.
    switch (localFieldId)
    {
      case 0 :
        return onChangeViewModelNomor(((androidx.lifecycle.MutableLiveData) object), fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelNomor(androidx.lifecycle.MutableLiveData ViewModelNomor, int fieldId)
  {
  // LiveData reports its changes with fieldId 0; true asks the base to schedule a rebind.
  if (fieldId == 0)
  
  {    synchronized(this)
    {
        mDirtyFlags |= 0x1L;
    }
    return true;
  }
    return false;
  }

  @Override
  public final void setViewModel(TransactionViewModel _viewModel)
  {
    // Assigned before the bit so the next pass sees it; with null the field is emptied and nomor
    // unregistered.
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
    long dirtyFlags = 0;
    synchronized(this)
    {
      // Bits set during the pass survive because they land after this copy-and-clear.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    TransactionViewModel viewModel = this.viewModel;
    String nomorValue = null;

    // Example: a nomor change alone gives 0x1, which matches 0x7 but not 0x4, so the text is
    // refreshed and the watcher is not attached again.
    if ((dirtyFlags & 0x7L) != 0)
    {
      androidx.lifecycle.MutableLiveData<String> viewModelNomor = null;
      if (viewModel != null)
      {
        // read viewModel.nomor
        viewModelNomor =
          viewModel.nomor;
      }
      // Runs even for a null nomor, with local id 0, which onFieldChange maps to onChangeViewModelNomor.
      updateLiveDataRegistration(0, viewModelNomor);
      if (viewModelNomor != null)
      {
        // read viewModel.nomor.getValue()
        nomorValue = viewModelNomor.getValue();
      }
    }
    if ((dirtyFlags & 0x7L) != 0)
    {
      TextViewBindingAdapter.setText(this.nomorInput, nomorValue);
    }
    // The watcher is attached only on the refresh pass from invalidateAll.
    if ((dirtyFlags & 0x4L) != 0)
    {
      TextViewBindingAdapter.setTextWatcher(this.nomorInput, null, null, null, inputWatcher);
    }
  }
  @SuppressWarnings("unchecked")
  public ProdukSearchBinding(androidx.databinding.DataBindingComponent bindingComponent, View root)
  {
    // mapBindings runs inside the this(...) argument because a constructor call must come first,
    // and the base constructor needs nomorInput from the 8-slot array.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, viewIdMap));
  }

  private ProdukSearchBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // Slot 1 is nomorInput, found by its tag; the casts below check slots 2 to 7 against the
    // layout's view types.
    super(bindingComponent, root, (TujuanTransaksiEditText) bindings[1]);
    TextInputLayout cariInputLayout = (TextInputLayout) bindings[6];
    View includeView = (View) bindings[2];
    TextInputLayout nomorInputLayout = (TextInputLayout) bindings[5];
    MaterialCardView cardView = (MaterialCardView) bindings[3];
    MaterialTextView titleTextView = (MaterialTextView) bindings[4];
    RecyclerView produkRecyclerView = (RecyclerView) bindings[7];
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.nomorInput.setTag(null);
    root.setTag(com.m23.iendipulsarelod.R.id.dataBinding, this);
    invalidateAll();
  }
}
