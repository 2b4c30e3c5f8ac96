/*
 * Keeps tujuanInput and TransactionViewModel.nomor in step in both directions. executeBindings
 * copies nomor into the field, and inputWatcher copies each edit back into nomor. State passes
 * through mDirtyFlags, which setViewModel, invalidateAll and onFieldChange set under the object
 * lock before executeBindings reads and clears it. The watcher is attached only on a full
 * invalidation, so it must exist before the constructor calls invalidateAll.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.widgets.edittext.TujuanTransaksiEditText;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.viewmodel.TransactionViewModel;

/**
 * Two-way binding of tujuanInput to TransactionViewModel.nomor. Dirty bits: 1 means tujuan
 * changed, 2 means the view model was replaced, and 4 means full invalidation.
 */
public final class TopupInputBindingImpl extends AbstractPaymentBinding {

    /**
     * Maps the ids of unbound views to slots 3 to 9 of the 10-entry array that mapBindings
     * returns.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public InverseBindingListener inputWatcher;

    public long mDirtyFlags;

    public final TujuanTransaksiEditText tujuanInput;

    static {
        sViewsWithIds.put(R.id.include2, 3);
        sViewsWithIds.put(R.id.materialCardView3, 4);
        sViewsWithIds.put(R.id.text_produk_nama, 5);
        sViewsWithIds.put(R.id.image_operator, 6);
        sViewsWithIds.put(R.id.materialCardView2, 7);
        sViewsWithIds.put(R.id.nomor_input_text, 8);
        sViewsWithIds.put(R.id.nomor_transaksi_btn, 9);
    }

    public TopupInputBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private TopupInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Writes the edited destination back into the view model
        this.inputWatcher = new InverseBindingListener() {
            @Override
            public void onChange() {
                String tujuan = TextViewBindingAdapter.getTextString(TopupInputBindingImpl.this.tujuanInput);
                TransactionViewModel topupInputViewModel = TopupInputBindingImpl.this.viewModel;
                // A missing view model or nomor drops the edit without throwing: the field keeps
                // its text, but the view model never sees it.
                if (topupInputViewModel != null) {
                    MutableLiveData<String> tujuank = topupInputViewModel.nomor;
                    if (tujuank != null) {
                        tujuank.setValue(tujuan);
                    }
                }
            }
        };
        // invalidateAll below immediately replaces this with 4, the full-invalidation bit.
        this.mDirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        ((LinearLayout) bindings[1]).setTag(null);
        this.tujuanInput = (TujuanTransaksiEditText) bindings[2];
        this.tujuanInput.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        TransactionViewModel topupInputViewModel = this.viewModel;
        // 7 covers all three bits, so the text is refreshed for a new nomor value, a new view
        // model or a full invalidation.
        long tujuanFlags = 7L & dirtyFlags;
        String tujuan = null;
        if (tujuanFlags != 0L) {
            MutableLiveData<String> tujuanData = topupInputViewModel != null ? topupInputViewModel.nomor : null;
            // Moves observer slot 0 to the current nomor, so a replaced view model stops driving
            // the field, and with no view model the text is set to null.
            updateLiveDataRegistration(0, tujuanData);
            if (tujuanData != null) {
                tujuan = tujuanData.getValue();
            }
        }
        if (tujuanFlags != 0L) {
            TextViewBindingAdapter.setText(this.tujuanInput, tujuan);
        }
        if ((dirtyFlags & 4L) != 0L) {
            // Only invalidateAll sets bit 4, so the watcher is attached at construction rather
            // than on every bind.
            TextViewBindingAdapter.setTextWatcher(this.tujuanInput, null, null, null, inputWatcher);
        }
    }

    /**
     * Only slot 0, nomor, is observed, and a value change sets bit 1 and returns true so the base
     * class schedules a rebind.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        MutableLiveData liveData = (MutableLiveData) object;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    /**
     * Bit 2 refreshes the text and observer without reattaching the watcher. The watcher reads
     * this.viewModel at edit time, so it follows the new model.
     */
    @Override
    public final void setViewModel(TransactionViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }
}
