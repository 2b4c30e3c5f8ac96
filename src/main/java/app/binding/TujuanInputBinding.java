/*
 * Binds its own nomorInput two ways to the nomor LiveData of a TransactionViewModel, over a layout
 * of 7 mapped slots. Values from the model come through the nomor LiveData registered in
 * executeBindings, edits from the view through inputWatcher, and each pass is driven by the bits
 * in mDirtyFlags that setViewModel, onChangeViewModelNomor and invalidateAll set under the
 * binding's lock.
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

public final class TujuanInputBinding extends ViewModelInputBinding
{
  public static final SparseIntArray viewIdMap;
  static
  {
    viewIdMap =
      new SparseIntArray();
    // Ids fill slots 2 to 6; slot 0, the ConstraintLayout root, and slot 1, nomorInput, are found
    // by their binding tags.
    viewIdMap.put(com.m23.iendipulsarelod.R.id.include2, 2);
    viewIdMap.put(com.m23.iendipulsarelod.R.id.materialCardView3, 3);
    viewIdMap.put(com.m23.iendipulsarelod.R.id.materialTextView, 4);
    viewIdMap.put(com.m23.iendipulsarelod.R.id.nomor_input_text, 5);
    viewIdMap.put(com.m23.iendipulsarelod.R.id.recyclerview_operator, 6);
  }
  public final TujuanTransaksiEditText nomorInput;
  // Writes the edited text back into viewModel.nomor
  public androidx.databinding.InverseBindingListener inputWatcher = new androidx.databinding.InverseBindingListener()
  {
    @Override
    public final void onChange()
    {
      String textVal = TextViewBindingAdapter.getTextString(nomorInput);
      TransactionViewModel viewModel = TujuanInputBinding.this.viewModel;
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
          // This setValue comes back as bit 0x1, and the next pass's setText sees the same text
          // and leaves the field unchanged.
          viewModelNomor.setValue(textVal);
        }
      }
    }
  };

  /**
   * Starts at -1 so every bit is set. Bit 0x1 is a nomor change, 0x2 a new viewModel, and 0x4 the
   * full refresh requested by invalidateAll.
   */
  public long mDirtyFlags = -1L;

  @Override
  public final void invalidateAll()
  {
    synchronized(this)
    {
      // Replaces any earlier bits, since 0x4 alone already matches both checks in executeBindings.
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
    // Local id 0 is the nomor LiveData; any other id returns false and schedules nothing.
    switch (localFieldId)
    {
      case 0 :
        return onChangeViewModelNomor(((androidx.lifecycle.MutableLiveData) object), fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelNomor(androidx.lifecycle.MutableLiveData ViewModelNomor, int fieldId)
  {
  // LiveData changes come with fieldId 0; true makes the base request a rebind.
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
    // Stored before the bit so the pass reads the new model; a null model empties the field on
    // that pass.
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
      // Taking and zeroing the flags under one lock keeps any bit set during the pass for the
      // following one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    TransactionViewModel viewModel = this.viewModel;
    String nomorValue = null;

    // Example: the constructor's refresh gives 0x4, which matches 0x7 here and 0x4 below, so the
    // first pass both fills the field and attaches the watcher.
    if ((dirtyFlags & 0x7L) != 0)
    {
      androidx.lifecycle.MutableLiveData<String> viewModelNomor = null;
      if (viewModel != null)
      {
        // read viewModel.nomor
        viewModelNomor =
          viewModel.nomor;
      }
      // Runs even when viewModelNomor is null, with local id 0, the same id that onFieldChange routes to
      // onChangeViewModelNomor.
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
    // The watcher is attached only on the 0x4 pass from invalidateAll, not on every nomor change.
    if ((dirtyFlags & 0x4L) != 0)
    {
      TextViewBindingAdapter.setTextWatcher(this.nomorInput, null, null, null, inputWatcher);
    }
  }
  @SuppressWarnings("unchecked")
  public TujuanInputBinding(androidx.databinding.DataBindingComponent bindingComponent, View root)
  {
    super(bindingComponent, root);

    // 7 slots, indexes 0 to 6; the casts below throw ClassCastException if a slot holds another
    // view type.
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, null, viewIdMap);
    View includeView = (View) bindings[2];
    MaterialCardView cardView = (MaterialCardView) bindings[3];
    MaterialTextView titleTextView = (MaterialTextView) bindings[4];
    TextInputLayout nomorInputLayout = (TextInputLayout) bindings[5];
    RecyclerView operatorRecyclerView = (RecyclerView) bindings[6];

    ((ConstraintLayout) bindings[0]).setTag(null);
    // Final, so set here from slot 1; inputWatcher and executeBindings both read it.
    this.nomorInput = (TujuanTransaksiEditText) bindings[1];
    this.nomorInput.setTag(null);
    root.setTag(com.m23.iendipulsarelod.R.id.dataBinding, this);
    invalidateAll();
  }
}
