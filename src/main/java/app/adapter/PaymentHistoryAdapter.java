/*
 * Shows payment history as a mix of date header rows and payment rows. The list, loading flag,
 * context and click listener come from BaseListAdapter. Each entry in items is cast to ListItem:
 * headers show its header text, and payment rows read a HistoryPaymentModel from its data. Payment
 * rows shimmer with blank, tinted fields while the adapter is loading or the single item is
 * flagged as loading. Otherwise they show product name, message, a capitalised and coloured
 * status, time and formatted total. Tapping a loaded payment row passes its ListItem to the
 * listener.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ItemClickListener;
import com.m23.iendipulsarelod.models.common.ListItem;
import app.util.CurrencyFormatter;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.HistoryPaymentModel;

import java.util.Locale;

public final class PaymentHistoryAdapter<T> extends BaseListAdapter<T> {

    public PaymentHistoryAdapter(Context context, ItemClickListener<T> itemClickListener) {
        super(context, itemClickListener);
    }

    // view type 0 is the date header, 1 is a payment row
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Stays null for any view type other than 0 or 1.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
          case 0:
              View v1 = inflater.inflate(R.layout.list_tanggal_header, viewGroup, false);
              viewHolder = new HistoryHeaderViewHolder(v1);
              break;
          case 1:
              View v2 = inflater.inflate(R.layout.list_payment_card, viewGroup, false);
              viewHolder = new PaymentHistoryViewHolder(v2);
              break;
        }
        return viewHolder;
    }

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
          case 0:
              HistoryHeaderViewHolder headerViewHolder = (HistoryHeaderViewHolder) holder;

              // While loading, header rows keep whatever text they already had.
              if (!loading){
                  String date = ((ListItem) items.get(position)).header;
                  headerViewHolder.dateText.setText(date);
              }
              break;
          case 1:
              PaymentHistoryViewHolder paymentHistoryViewHolder = (PaymentHistoryViewHolder) holder;

              // Either flag gives the placeholder look. Every text is cleared, and name, message
              // and price get the shimmer background colour, so a recycled holder shows no stale
              // data.
              if (loading || ((ListItem) items.get(position)).loading) {
                  paymentHistoryViewHolder.shimmerFrame.startShimmer();
                  paymentHistoryViewHolder.shimmerFrame.showShimmer(true);
                  paymentHistoryViewHolder.nameText.setText(null);
                  paymentHistoryViewHolder.nameText.setBackgroundResource(R.color.shimmerBackground);
                  paymentHistoryViewHolder.messageText.setText(null);
                  paymentHistoryViewHolder.messageText.setBackgroundResource(R.color.shimmerBackground);
                  paymentHistoryViewHolder.statusText.setText(null);
                  paymentHistoryViewHolder.timeText.setText(null);
                  paymentHistoryViewHolder.priceText.setText(null);
                  paymentHistoryViewHolder.priceText.setBackgroundResource(R.color.shimmerBackground);
                  // INVISIBLE rather than GONE keeps the currency label's space in the layout
                  // while the price is blank.
                  paymentHistoryViewHolder.currencyText.setVisibility(View.INVISIBLE);
              } else {
                  paymentHistoryViewHolder.shimmerFrame.stopShimmer();
                  paymentHistoryViewHolder.shimmerFrame.hideShimmer();

                  HistoryPaymentModel historyDataItem = (HistoryPaymentModel)((ListItem) items.get(position)).data;

                  // A jenis of "0" (compared in lowercase) shows the label "Topup"; any other
                  // value shows the product name.
                  String productName = historyDataItem.getJenis().toLowerCase(Locale.ROOT).equals("0") ? "Topup" : historyDataItem.getNamaproduk();
                  paymentHistoryViewHolder.nameText.setText(productName);
                  // Clearing the background removes the tint set in the loading branch; message
                  // and price do the same below.
                  paymentHistoryViewHolder.nameText.setBackground(null);

                  paymentHistoryViewHolder.messageText.setText(historyDataItem.getPesan());
                  paymentHistoryViewHolder.messageText.setBackground(null);

                  // The three known lowercase statuses are shown capitalised and any other value
                  // is shown as received, so "pending" becomes "Pending" while "refund" stays
                  // "refund".
                  String status = switch (historyDataItem.getStatus()) {
                      case "sukses" -> "Sukses";
                      case "pending" -> "Pending";
                      case "gagal" -> "Gagal";
                      default -> historyDataItem.getStatus();
                  };
                  paymentHistoryViewHolder.statusText.setText(status);
                  // A colour is set in every branch because holders are recycled; without the
                  // final else, a row could keep the green or red of an earlier row.
                  if (historyDataItem.getStatus().equals("sukses")) {
                      paymentHistoryViewHolder.statusText.setTextColor(context.getColor(R.color.greenbackground));
                  } else if (historyDataItem.getStatus().equals("gagal")) {
                      paymentHistoryViewHolder.statusText.setTextColor(context.getColor(R.color.redbackground));
                  } else {
                      paymentHistoryViewHolder.statusText.setTextColor(context.getColor(R.color.text));
                  }

                  paymentHistoryViewHolder.timeText.setText(historyDataItem.getJam());

                  paymentHistoryViewHolder.priceText.setText(CurrencyFormatter.format(historyDataItem.getTotal()));
                  paymentHistoryViewHolder.priceText.setBackground(null);
                  paymentHistoryViewHolder.currencyText.setVisibility(View.VISIBLE);
              }
              break;
        }
    }

    /**
     * Static because it needs nothing from the adapter, unlike the payment row holder, which reads
     * loading, items and itemListener.
     */
    public static final class HistoryHeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView dateText;

        public HistoryHeaderViewHolder(View view) {
            super(view);
            dateText = view.findViewById(R.id.tanggal);
        }

    }

    public final class PaymentHistoryViewHolder extends RecyclerView.ViewHolder {

        public MaterialTextView nameText, messageText, statusText, timeText, priceText, currencyText;
        public ShimmerFrameLayout shimmerFrame;

        public PaymentHistoryViewHolder(View view) {
            super(view);

            shimmerFrame = view.findViewById(R.id.shimmer_frame);

            nameText = view.findViewById(R.id.text_nama);
            messageText = view.findViewById(R.id.text_pesan);
            statusText = view.findViewById(R.id.text_status);
            timeText = view.findViewById(R.id.text_waktu);
            priceText = view.findViewById(R.id.text_harga);
            currencyText = view.findViewById(R.id.price_currency);

            // Only payment rows get a click listener, so header rows do nothing when tapped.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemListener != null && !loading) {
                        final int position = getAdapterPosition();
                        // check if item still exists
                        if (position != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                            // The listener receives the ListItem wrapper, not the
                            // HistoryPaymentModel inside it.
                            final ListItem clickedDataItem = (ListItem) items.get(position);
                            itemListener.onItemClick(clickedDataItem);
                        }
                    }
                }
            });
        }
    }

}
