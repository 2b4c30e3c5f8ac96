/*
 * Builds a fresh bottom sheet on each call to show. The items go to a PaymentItemAdapter, and the
 * summed price is formatted as the total. The OK and cancel buttons are wired to the callback.
 */
package app.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PaymentItemAdapter;
import app.callback.CancelableCallback;
import app.util.CurrencyFormatter;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.PaymentItemModel;
import com.m23.iendipulsarelod.utils.ThemeColors;

import java.util.ArrayList;

/**
 * Sheet listing the lines of an order with their total, to be confirmed or cancelled.
 */
public final class PaymentItemDialog {
    public Context context;
    public ArrayList<PaymentItemModel> items;
    public CancelableCallback listener;

    public PaymentItemDialog(Context context, ArrayList<PaymentItemModel> items, CancelableCallback listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public final void show() {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.screen_payment_items);
        // These views come from the inflated layout; findViewById returns null if an id is missing
        // there.
        RecyclerView recyclerView = dialog.findViewById(R.id.screen_payment_items_list);
        TextView totalText = dialog.findViewById(R.id.screen_payment_items_total);
        MaterialButton okButton = dialog.findViewById(R.id.screen_payment_items_ok);
        MaterialButton cancelButton = dialog.findViewById(R.id.screen_payment_items_cancel);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new PaymentItemAdapter(context, items));
        // getTotalPrice sums the items, and formatPrice renders the sum as a price string.
        totalText.setText(CurrencyFormatter.formatPrice(PaymentItemModel.getTotalPrice(items)));
        ThemeColors.applyButtonTheme(context, okButton);

        // OK dismisses rather than cancels, so the cancel listener does not fire and only
        // onConfirm runs.
        okButton.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onConfirm();
        });
        // The cancel button goes through the same path as Back or an outside tap, so every
        // cancellation reaches onCancel through the listener below.
        cancelButton.setOnClickListener(v -> dialog.cancel());
        // Set before show, so a cancel right after opening is still reported.
        dialog.setOnCancelListener(d -> listener.onCancel());
        dialog.show();
    }
}
