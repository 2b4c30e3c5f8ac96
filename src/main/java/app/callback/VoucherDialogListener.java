/*
 * Callback fired by a row's scan button, given the row's context.
 */
package app.callback;

import android.content.Context;

/**
 * Scan button of a VoucherUnitAdapter row.
 */
public interface VoucherDialogListener {
    void onScanPressed(Context context);
}
