/*
 * Activity-result callback for a barcode scan. which selects the fragment type, and fragment is
 * cast to match it.
 */
package app.callback;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

import com.journeyapps.barcodescanner.ScanIntentResult;

import app.fragments.VoucherRangeFragment;
import app.fragments.VoucherUnitFragment;

/**
 * Writes a scanned voucher code back into the fragment that launched the scan: 5 = the active row
 * of VoucherUnitFragment, 11 = the active field of VoucherRangeFragment. A cancelled scan changes
 * nothing.
 */
public final class ScanResultCallback implements ActivityResultCallback<ScanIntentResult> {
    public final int which;
    public final Fragment fragment;

    public ScanResultCallback(int which, Fragment fragment) {
        this.which = which;
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ScanIntentResult result) {
        String contents = result.getContents();
        // getContents is null when no code was read, so nothing below runs.
        if (contents == null) {
            return;
        }
        // Any value other than 5 is handled as the range case. which must match the fragment's
        // real type, or the cast throws ClassCastException.
        if (which == 5) {
            VoucherUnitFragment unit = (VoucherUnitFragment) fragment;
            // Overwrites the value at activeIndex, which must be a valid index into values. Only
            // that row is then redrawn.
            unit.adapter.values.set(unit.adapter.activeIndex, contents);
            unit.adapter.notifyItemChanged(unit.adapter.activeIndex);
        } else {
            // activeField 0 picks the start input, and any other value picks the end input.
            VoucherRangeFragment range = (VoucherRangeFragment) fragment;
            (range.activeField == 0 ? range.inputStart : range.inputEnd).getEditText().setText(contents);
        }
    }
}
