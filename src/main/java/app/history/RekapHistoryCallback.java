/*
 * Fills the rekap history list from one server reply and sets its total, count and date labels;
 * unlike the other history callbacks it does no paging. onResponse parses
 * GetRekapTransaksiHistoryResponse, then hands every view change to runOnUiThread on the
 * fragment's context cast to Activity. A parse failure is reported and shown as a dialog, while
 * onError only returns false.
 */
package app.history;

import android.app.Activity;

import app.dialog.SimpleDialog;

import app.callback.JsonResponseCallback;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.HistoryRekapTransaksiModel;
import com.m23.iendipulsarelod.models.responses.GetRekapTransaksiHistoryResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import org.json.JSONObject;

import app.util.CurrencyFormatter;

import com.android.volley.VolleyError;

public final class RekapHistoryCallback implements JsonResponseCallback {
    /**
     * Source of adapter, totalText, countText, dateText and context.
     */
    public final RekapHistoryFragment fragment;
    /**
     * The range is used only for the date label.
     */
    public final String startDate;
    public final String endDate;

    public RekapHistoryCallback(
            RekapHistoryFragment fragment,
            String startDate,
            String endDate
    ) {
        this.fragment = fragment;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * Declines a retry for every VolleyError.
     */
    @Override
    public Boolean onError(VolleyError e) {
        return false;
    }


    @Override
    public void onResponse(JSONObject response) {
        try {
            final GetRekapTransaksiHistoryResponse response1 = new GetRekapTransaksiHistoryResponse(
                    response,
                    RekapHistoryCallback.this.fragment.context
            );
            ((Activity) RekapHistoryCallback.this.fragment.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // hideLoading runs first, before pos is chosen from the loading flag.
                    RekapHistoryCallback.this.fragment.adapter.hideLoading();
                    // pos is the current item count, or 0 if the adapter still reports loading.
                    int pos = 0;
                    if (!RekapHistoryCallback.this.fragment.adapter.loading) {
                        pos = RekapHistoryCallback.this.fragment.adapter.getItemCount();
                    }

                    // Example: with no rows shown and 4 rekaps returned, positions 0 to 3 are
                    // reported as inserted.
                    int count = response1.rekaps.size();

                    RekapHistoryCallback.this.fragment.adapter.addItems(
                            HistoryRekapTransaksiModel.getSection(
                                    response1.rekaps,
                                    RekapHistoryCallback.this.fragment.adapter.items
                            )
                    );
                    RekapHistoryCallback.this.fragment.adapter.notifyItemRangeInserted(pos, count);
                    // totalHarga goes to totalText and totalTransaksi to countText, both through
                    // CurrencyFormatter.
                    RekapHistoryCallback.this.fragment.totalText.setText(
                            CurrencyFormatter.format(
                                    response1.totalHarga
                            )
                    );

                    // The count label joins the total string resource, a colon and space, and the
                    // formatted totalTransaksi.
                    RekapHistoryCallback.this.fragment.countText.setText(
                            RekapHistoryCallback.this.fragment.context.getString(R.string.total) + ": " + CurrencyFormatter.format(
                                    response1.totalTransaksi
                            )
                    );
                    // Slashes become hyphens in both dates.
                    RekapHistoryCallback.this.fragment.dateText.setText(
                            startDate.replaceAll("/", "-") + " / " + endDate.replaceAll(
                                    "/",
                                    "-"
                            )
                    );
                }
            });
        } catch (Exception e) {
            // Parsing failures are reported under this tag, then a dialog is shown from two string
            // resources.
            ErrorReporter.reportError(
                    RekapHistoryCallback.this.fragment.context,
                    "RekapTransaksiHistoryFragment updateHistory()",
                    e
            );
            new SimpleDialog(
                    RekapHistoryCallback.this.fragment.context,
                    R.string.terjadi_kesalahan,
                    R.string.request_exception
            );
        }
    }
}
