/*
 * Callback that receives the full list of typed voucher numbers after a change.
 */
package app.callback;

import java.util.ArrayList;

/**
 * Voucher numbers typed in VoucherUnitAdapter changed.
 */
public interface VoucherListener {
    void onValuesChanged(ArrayList<String> values);
}
