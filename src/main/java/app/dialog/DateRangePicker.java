/*
 * Stores a listener and, when the context is a live Activity, posts ShowDateRangePicker to the UI
 * thread, which builds the picker into datePicker and reports the chosen range back through the
 * listener.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;

import androidx.core.util.Pair;

import com.google.android.material.datepicker.MaterialDatePicker;

public final class DateRangePicker {
    public Context context;
    public MaterialDatePicker<Pair<Long, Long>> datePicker;
    public DateRangeListener listener;

    public DateRangePicker(Context context, final DateRangeListener listener) {
        this.context = context;
        this.listener = listener;
        if(this.context != null) {
            if(!((Activity) this.context).isDestroyed()) {
                ((Activity) this.context).runOnUiThread(new ShowDateRangePicker(this));
            }
        }
    }

    public interface DateRangeListener {
        /**
         * Both ends arrive as day/month/year strings whose numbers are not zero-padded.
         */
        void onRangeSelected(String startDate, String endDate);
    }
}
