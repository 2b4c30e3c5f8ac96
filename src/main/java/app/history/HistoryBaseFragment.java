/*
 * Base fragment shared by the history screens. It keeps the Context given in onAttach and looks up
 * the date-filter cards and summary texts from an inflated layout. It also formats past dates for
 * the range filters. Subclasses call bindViews from onCreateView, which runs after onAttach, so
 * context is already set when bindViews themes the total text.
 */
package app.history;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.card.MaterialCardView;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.utils.ThemeColors;

import java.util.Calendar;

public class HistoryBaseFragment extends Fragment {

    public MaterialCardView todayCard;
    public MaterialCardView last7DaysCard;
    public MaterialCardView last30DaysCard;
    public MaterialCardView pickDateCard;
    public MaterialCardView totalCard;

    public TextView dateText;
    public TextView totalText;
    public TextView countText;
    /**
     * Set in onAttach; subclasses use it for views, requests and dialogs, and their callbacks cast
     * it to Activity.
     */
    public Context context;

    /**
     * Each id must exist in the given view, or the matching field stays null and the
     * click-listener setup in the subclasses throws.
     */
    public final void bindViews(View view){
        todayCard = view.findViewById(R.id.hariini_card);
        last7DaysCard = view.findViewById(R.id.hari7_card);
        last30DaysCard  = view.findViewById(R.id.hari30_card);
        pickDateCard = view.findViewById(R.id.pilihtanggal_card);
        dateText = view.findViewById(R.id.text_totalhistory_tanggal);
        totalText = view.findViewById(R.id.text_totalhistory_total);
        countText = view.findViewById(R.id.text_totalhistory_jumlah);
        totalCard = view.findViewById(R.id.include4);
        ThemeColors.applyTextColor(context, totalText);
    }

    /**
     * Subtracts days from the current date and prints day/month/year without zero padding. The
     * month has 1 added because Calendar months count from 0. Calendar rolls the month and year
     * back as needed, so going 30 days back from an early day of a month lands in the previous
     * month.
     */
    public static String formatDaysAgo(int days){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.get(Calendar.DAY_OF_MONTH)
                + "/" + (calendar.get(Calendar.MONTH) + 1)
                + "/" + calendar.get(Calendar.YEAR);
    }


    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }
}
