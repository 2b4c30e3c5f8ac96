/*
 * Binds a PaymentViewModel's detail and info LiveData to a payment result screen. It shows a
 * loading view until a PaymentDetailModel arrives, then either a pending panel or a success or
 * failure result card. Changes travel through mDirtyFlags: setViewModel, invalidateAll and
 * onFieldChange each set a low bit under the object lock and request a rebind. executeBindings
 * later takes and clears those bits, re-registers its two LiveData observers and writes only the
 * views whose inputs changed. Bits above 8 are set inside executeBindings to record which branches
 * were taken, and they gate the derived values read afterwards.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.PaymentDetailModel;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.util.CurrencyFormatter;
import app.viewmodel.PaymentViewModel;

public final class PaymentDetailBindingImpl extends DashboardBinding {

    /**
     * Maps the ids of views that have no bound expression to slots 14 to 20 of the 21-entry array,
     * so mapBindings places those views too.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView mboundView1;
    public final TextView mboundView10;
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.include7, 14);
        sViewsWithIds.put(R.id.include8, 15);
        sViewsWithIds.put(R.id.label_produk, 16);
        sViewsWithIds.put(R.id.label_tujuan, 17);
        sViewsWithIds.put(R.id.label_sn, 18);
        sViewsWithIds.put(R.id.divider, 19);
        sViewsWithIds.put(R.id.label_harga, 20);
    }

    public PaymentDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the layout once and returns the views indexed by slot, and the private
        // constructor then casts each slot to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, null, sViewsWithIds));
    }

    private PaymentDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (MaterialButton) bindings[13], (MaterialCardView) bindings[8], (MaterialCardView) bindings[4], (FrameLayout) bindings[7], (View) bindings[15], (TextView) bindings[3], (LinearLayout) bindings[0], (TextView) bindings[2], (TextView) bindings[12], (TextView) bindings[9], (TextView) bindings[11], (TextView) bindings[10]);
        this.mDirtyFlags = -1L;
        // Clearing the tags removes the markers data binding used to locate these views during
        // mapBindings.
        this.actionButton.setTag(null);
        this.detailCard.setTag(null);
        this.resultCard.setTag(null);
        this.pendingLayout.setTag(null);
        this.pendingText.setTag(null);
        ((ConstraintLayout) bindings[1]).setTag(null);
        this.mboundView1 = (TextView) bindings[5];
        this.mboundView1.setTag(null);
        this.mboundView10 = (TextView) bindings[6];
        this.mboundView10.setTag(null);
        this.rootLayout.setTag(null);
        this.infoText.setTag(null);
        this.totalText.setTag(null);
        this.productText.setTag(null);
        this.adminText.setTag(null);
        this.amountText.setTag(null);
        // Storing the binding on the root lets DataBindingUtil.getBinding recover it from the
        // view.
        root.setTag(R.id.dataBinding, this);
        // invalidateAll replaces the -1 set above with the full-invalidation bit 8 and schedules
        // the first executeBindings.
        invalidateAll();
    }

    /**
     * Bits 1 and 2 mark a new value in detail and info, 4 a replaced view model and 8 a full
     * invalidation. So mask 13 selects the detail work and mask 14 the info work. The flags are
     * copied and zeroed under the lock, so changes that arrive during the bind set fresh bits for
     * the next pass instead of being lost.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        PaymentViewModel paymentViewModel = this.viewModel;
        int amount = 0;
        PaymentDetailModel detailModel;
        boolean modelIsNull;
        boolean isPending;
        boolean isSukses;
        boolean isTopup;
        String totalString;
        String statusText;
        int statusColor;
        int pendingVisibility;
        int loadingVisibility;
        boolean notPending;
        int detailVisibility;
        String info;
        String adminString;
        String amountString;
        // 15 covers every input bit, and with none set all derived values keep their defaults and
        // no view is touched.
        if ((dirtyFlags & 15L) != 0L) {
            long detailFlags = dirtyFlags & 13L;
            if (detailFlags != 0L) {
                MutableLiveData<PaymentDetailModel> detail = paymentViewModel != null ? paymentViewModel.detail : null;
                // Moves observer slot 0 to the current detail LiveData, and a null view model
                // leaves both detail and the model null.
                updateLiveDataRegistration(0, detail);
                detailModel = detail != null ? detail.getValue() : null;
                String status;
                int total;
                String jenis;
                int admin;
                // A missing model yields a null status and jenis and zero amounts, which later
                // read as not pending, not successful and not a top-up.
                if (detailModel != null) {
                    admin = detailModel.getAdmin();
                    amount = detailModel.getAmount();
                    status = detailModel.getStatus();
                    total = detailModel.getTotal();
                    jenis = detailModel.getJenis();
                } else {
                    status = null;
                    admin = 0;
                    total = 0;
                    jenis = null;
                }
                boolean hasModel = detailModel != null;
                modelIsNull = detailModel == null;
                if (detailFlags != 0L) {
                    // These bits only record branch outcomes, and later code reads 1024 (model
                    // present), 256 (not a top-up), 8192 (success) and 12288 (either success
                    // branch) to decide which getters to call.
                    dirtyFlags |= hasModel ? 32768L : 16384L;
                }
                if ((dirtyFlags & 13L) != 0L) {
                    if (modelIsNull) {
                        dirtyFlags = dirtyFlags | 32L | 2048L | 8388608L;
                    } else {
                        dirtyFlags = dirtyFlags | 16L | 1024L | 4194304L;
                    }
                }
                String adminValue = String.valueOf(admin);
                String amountValue = String.valueOf(amount);
                String totalValue = String.valueOf(total);
                // Visibility values are View constants: 0 visible, 4 invisible, 8 gone. The
                // loading view shows only while there is no model, and the detail card only once
                // one exists.
                loadingVisibility = hasModel ? 8 : 0;
                detailVisibility = modelIsNull ? 8 : 0;
                // The status must equal exactly pending or sukses, and any other value, including
                // different case, counts as neither.
                if (status != null) {
                    isPending = status.equals("pending");
                    isSukses = status.equals("sukses");
                } else {
                    isSukses = false;
                    isPending = false;
                }
                if ((dirtyFlags & 1024L) != 0L) {
                    dirtyFlags |= isPending ? 128L : 64L;
                }
                if ((dirtyFlags & 13L) != 0L) {
                    if (isSukses) {
                        dirtyFlags = dirtyFlags | 8192L | 131072L | 524288L;
                    } else {
                        dirtyFlags = dirtyFlags | 4096L | 65536L | 262144L;
                    }
                }
                if (jenis != null) {
                    // Only jenis "0" marks a top-up, whose product text is later replaced by the
                    // literal Topup.
                    isTopup = jenis.equals("0");
                } else {
                    isTopup = false;
                }
                if ((dirtyFlags & 13L) != 0L) {
                    dirtyFlags |= isTopup ? 512L : 256L;
                }
                // Each amount is turned into its decimal string before formatting, so an admin of
                // 2500 is passed on as "2500".
                adminString = CurrencyFormatter.formatCurrency(adminValue);
                amountString = CurrencyFormatter.formatCurrency(amountValue);
                totalString = CurrencyFormatter.formatCurrency(totalValue);
                notPending = !isPending;
                // Any status other than sukses, including pending and null, picks the failure text
                // and the red colour.
                statusText = isSukses ? "Pembayaran Berhasil" : "Pembayaran Gagal";
                statusColor = ViewDataBinding.getColorFromResource(this.mboundView1,
                        isSukses ? R.color.greenbackground : R.color.redbackground);
                if ((dirtyFlags & 13L) != 0L) {
                    dirtyFlags |= notPending ? 33554432L : 16777216L;
                }
                // The pending panel, its text and infoText are shown only while the status is
                // pending.
                pendingVisibility = notPending ? 8 : 0;
            } else {
                statusColor = 0;
                pendingVisibility = 0;
                adminString = null;
                isSukses = false;
                isPending = false;
                isTopup = false;
                amountString = null;
                loadingVisibility = 0;
                detailModel = null;
                totalString = null;
                notPending = false;
                detailVisibility = 0;
                modelIsNull = false;
                statusText = null;
            }
            // Slot 1 tracks info separately, so a new info value (bit 2 alone) updates only
            // infoText's text and skips the detail work.
            if ((dirtyFlags & 14L) != 0L) {
                MutableLiveData<String> infoData = paymentViewModel != null ? paymentViewModel.info : null;
                updateLiveDataRegistration(1, infoData);
                info = infoData != null ? infoData.getValue() : null;
            } else {
                info = null;
            }
        } else {
            info = null;
            statusColor = 0;
            pendingVisibility = 0;
            adminString = null;
            statusText = null;
            detailVisibility = 0;
            isSukses = false;
            isPending = false;
            isTopup = false;
            amountString = null;
            loadingVisibility = 0;
            detailModel = null;
            totalString = null;
            notPending = false;
            modelIsNull = false;
        }
        long modelFlags = dirtyFlags & 13L;
        int actionVisibility;
        if (modelFlags != 0L) {
            // With no model, notPending is forced true, so the action button becomes invisible
            // rather than visible while loading.
            if (modelIsNull) {
                notPending = true;
            }
            if (modelFlags != 0L) {
                dirtyFlags |= notPending ? 2097152L : 1048576L;
            }
            // For example, a pending status gives a visible button (0), while sukses or a null
            // model gives 4, invisible but still taking space.
            actionVisibility = notPending ? 4 : 0;
        } else {
            actionVisibility = 0;
        }
        // Bit 256 is set only when jenis is not "0", so the model's product name is read only for
        // non-top-ups.
        String productName = (dirtyFlags & 256L) != 0L && detailModel != null ? detailModel.getNamaproduk() : null;
        // Bit 1024 means a model exists, and a pending model yields 8 so the result card hides
        // while the pending panel shows.
        int pendingResultVisibility = (dirtyFlags & 1024L) != 0L && isPending ? 8 : 0;
        // 12288 combines 4096 and 8192, one of which is set whenever the detail block ran, so
        // pesan is read on every detail pass that has a model.
        String message = (dirtyFlags & 12288L) != 0L && detailModel != null ? detailModel.getPesan() : null;
        String successMessage;
        if ((dirtyFlags & 8192L) != 0L) {
            String tanggal;
            String jam;
            if (detailModel != null) {
                tanggal = detailModel.getTanggal();
                jam = detailModel.getJam();
            } else {
                tanggal = null;
                jam = null;
            }
            // Built from tanggal, a space, jam, a newline and pesan, and a null part appears as
            // the text null.
            successMessage = tanggal + " " + jam + "\n" + message;
        } else {
            successMessage = null;
        }
        long bindFlags = dirtyFlags & 13L;
        int resultVisibility;
        if (bindFlags != 0L) {
            if (isTopup) {
                productName = "Topup";
            }
            // Tracing the cases: a null model gives 8, and a pending one gives 8 from above.
            // Sukses or any other status gives 0, so failed payments also show the result card.
            resultVisibility = modelIsNull ? 8 : pendingResultVisibility;
            if (isSukses) {
                // Only success prefixes the date and time, and a failure shows pesan alone.
                message = successMessage;
            }
        } else {
            message = null;
            resultVisibility = 0;
            productName = null;
        }
        // Every detail-driven view is written together whenever bit 1, 4 or 8 is set, even if only
        // one value changed.
        if (bindFlags != 0L) {
            this.actionButton.setVisibility(actionVisibility);
            this.detailCard.setVisibility(detailVisibility);
            this.resultCard.setVisibility(resultVisibility);
            this.pendingLayout.setVisibility(pendingVisibility);
            this.loadingView.setVisibility(loadingVisibility);
            this.pendingText.setVisibility(pendingVisibility);
            this.mboundView1.setTextColor(statusColor);
            TextViewBindingAdapter.setText(this.mboundView1, statusText);
            TextViewBindingAdapter.setText(this.mboundView10, message);
            this.infoText.setVisibility(pendingVisibility);
            TextViewBindingAdapter.setText(this.totalText, totalString);
            TextViewBindingAdapter.setText(this.productText, productName);
            TextViewBindingAdapter.setText(this.adminText, adminString);
            TextViewBindingAdapter.setText(this.amountText, amountString);
        }
        // infoText's visibility follows the pending state above, while its text comes only from
        // info.
        if ((dirtyFlags & 14L) != 0L) {
            TextViewBindingAdapter.setText(this.infoText, info);
        }
    }

    /**
     * localFieldId 0 is the detail LiveData and 1 the info LiveData registered in executeBindings,
     * and fieldId 0 is a change of the whole value. Returning true tells the base class the
     * binding is dirty so it schedules a rebind, and any other ids are ignored.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            MutableLiveData liveData = (MutableLiveData) object;
            if (fieldId != 0) {
                return false;
            }
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        MutableLiveData liveData2 = (MutableLiveData) object;
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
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

    /**
     * Sets bit 8 alone, discarding other pending bits, since 8 lies in masks 13 and 14 and so
     * recomputes everything.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    /**
     * Bit 4 lies in both masks, so a new view model re-registers both LiveData observers and
     * rebinds every view.
     */
    @Override
    public final void setViewModel(PaymentViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }
}
