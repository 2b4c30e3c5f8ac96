/*
 * Holds the view handles for one transaction-history card, plus a HistoryTransaksiModel slot for
 * the data it shows. Each view is passed in once through the constructor and kept in a final
 * field. Only model can be reassigned, through the abstract setModel.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.m23.iendipulsarelod.models.objects.HistoryTransaksiModel;

public abstract class AbstractHistoryBinding extends ViewDataBinding {

    public final MaterialButton actionButton;

    public final View dividerView;

    public final TextView snLabel;

    public final TextView detailText;

    public final TextView footerText;

    public final MaterialCardView cardView;

    public final TextView productNameText;

    public final TextView operatorText;

    public final TextView priceText;

    public final TextView timeText;

    public final TextView amountText;

    public final TextView adminText;

    public final TextView totalText;

    public final TextView transactionStatusText;

    /**
     * The constructor leaves this null, and setModel is the declared way to change it.
     */
    public HistoryTransaksiModel model;

    public AbstractHistoryBinding(Object bindingComponent, View root, MaterialButton actionButton,
            View dividerView, TextView snLabel, MaterialCardView cardView,
            TextView productNameText, TextView operatorText, TextView priceText, TextView timeText,
            TextView amountText, TextView adminText, TextView totalText,
            TextView transactionStatusText, TextView detailText, TextView footerText) {
        // The 0 passed up reserves no observer slots, so this base registers no LiveData or
        // observable fields of its own.
        super(bindingComponent, root, 0);

        this.actionButton = actionButton;
        this.dividerView = dividerView;
        this.snLabel = snLabel;
        this.cardView = cardView;
        this.productNameText = productNameText;
        this.operatorText = operatorText;
        this.priceText = priceText;
        this.timeText = timeText;
        this.amountText = amountText;
        this.adminText = adminText;
        this.totalText = totalText;
        this.transactionStatusText = transactionStatusText;
        this.detailText = detailText;
        this.footerText = footerText;
    }

    /**
     * It is abstract, so each concrete binding decides how a new model reaches the views.
     */
    public abstract void setModel(HistoryTransaksiModel model);

}
