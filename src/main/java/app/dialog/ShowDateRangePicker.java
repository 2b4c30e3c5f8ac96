/*
 * Builds a Material date-range picker on the UI thread, stores it in the DateRangePicker and shows
 * it through the Activity's support fragment manager. On the positive button it turns both
 * selected millisecond values into day/month/year strings and hands them to the listener. Any
 * exception in that conversion or in the listener is recorded to Crashlytics and ErrorReporter
 * instead of propagating.
 */
package app.dialog;

import android.app.Activity;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import java.util.Calendar;

public final class ShowDateRangePicker implements Runnable {
    public final DateRangePicker picker;

    @Override
    public final void run() {
        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
        builder.setTheme(R.style.RangeDatePicker);
        builder.setTitleText("Pilih Jangka Waktu");

        picker.datePicker = builder.build();

        picker.datePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick(Object o) {
                try {
                    // The selection is a Pair of epoch milliseconds; one Calendar is reused, and
                    // the start fields are read before it is reset to the end value.
                    Pair<Long, Long> range = (Pair<Long, Long>) o;
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(range.first);
                    int startDay = calendar.get(Calendar.DAY_OF_MONTH);
                    // Calendar.MONTH counts from zero, hence the +1; day 5 of March reads MONTH 2,
                    // giving "5/3/" followed by the year, with no zero padding.
                    int startMonth = calendar.get(Calendar.MONTH) + 1;
                    int startYear = calendar.get(Calendar.YEAR);
                    calendar.setTimeInMillis(range.second);
                    int endDay = calendar.get(Calendar.DAY_OF_MONTH);
                    int endMonth = calendar.get(Calendar.MONTH) + 1;
                    int endYear = calendar.get(Calendar.YEAR);
                    String start = startDay + "/" + startMonth + "/" + startYear;
                    String end = endDay + "/" + endMonth + "/" + endYear;
                    picker.listener.onRangeSelected(start, end);
                } catch(Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    ErrorReporter.reportError(picker.context, "RangeDatePickerDialog onOK()", e);
                }
            }
        });

        // show needs the context to be a FragmentActivity, since it is cast to one for its support
        // fragment manager.
        if(picker.context != null) {
            if(!((Activity) picker.context).isDestroyed()) {
                picker.datePicker.show(((FragmentActivity) picker.context).getSupportFragmentManager(), "DATE_PICKER");
            }
        }
    }

    public ShowDateRangePicker(DateRangePicker picker) {
        this.picker = picker;
    }
}
