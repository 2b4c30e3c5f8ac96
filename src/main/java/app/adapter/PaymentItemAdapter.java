/*
 * Lists the items of a payment with name, description, formatted price, an optional quantity label
 * and a logo, from a list handed in at construction. There is no loading state, so every row is
 * bound straight from items, and no row is clickable.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CurrencyFormatter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.PaymentItemModel;

import java.util.ArrayList;

public final class PaymentItemAdapter extends RecyclerView.Adapter {

    public ArrayList<PaymentItemModel> items;
    public Context context;

    /**
     * The list is stored by reference, so later changes to it appear after the adapter is
     * notified.
     */
    public PaymentItemAdapter(Context context, ArrayList items) {
        this.items = items;
        this.context = context;
    }

    public final class PaymentItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public MaterialTextView nameText;
        public MaterialTextView descText;
        public MaterialTextView priceText;
        public MaterialTextView quantityText;

        public PaymentItemViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_item);
            nameText = itemView.findViewById(R.id.text_payment_item_name);
            descText = itemView.findViewById(R.id.text_payment_item_desc);
            priceText = itemView.findViewById(R.id.text_payment_item_harga);
            quantityText = itemView.findViewById(R.id.text_payment_item_quantity);
            MaterialCardView cardView = itemView.findViewById(R.id.card_payment_item);

        }

    }

    @NonNull
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View v = layoutInflater.inflate(R.layout.list_payment_item, parent, false);
        PaymentItemViewHolder viewHolder = new PaymentItemViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        PaymentItemViewHolder holder = (PaymentItemViewHolder) viewHolder;
        // Each row maps to exactly one entry, so position indexes items directly.
        PaymentItemModel dataItem = items.get(position);

        holder.nameText.setText(String.valueOf(dataItem.getNama()));
        holder.descText.setText(String.valueOf(dataItem.getDesc()));
        holder.priceText.setText(String.valueOf(CurrencyFormatter.formatPrice(dataItem.getPrice())));
        // The quantity label appears only above one; quantity 3 shows "3 " followed by the produk
        // string. Hiding it otherwise also clears the label on a recycled holder.
        if (dataItem.getQuantity() > 1) {
            holder.quantityText.setVisibility(View.VISIBLE);
            holder.quantityText.setText(String.valueOf(dataItem.getQuantity()) + " " + context.getString(R.string.produk));
        } else {
            holder.quantityText.setVisibility(View.GONE);
        }
        RequestManager requestManager = Glide.with(holder.itemView);
        // the drawable is only used when there is no logo url
        Object model;
        // An empty logo string falls back to the drawable when one exists. If the drawable is null
        // too, the empty string itself is passed to Glide.
        if (dataItem.getLogo().equals("")) {
            if (dataItem.getLogoDrawable() != null)
                model = dataItem.getLogoDrawable();
            else
                model = dataItem.getLogo();
        } else {
            model = dataItem.getLogo();
        }

        // Glide takes the model as a plain object, so one load call serves both the URL string and
        // the drawable.
        requestManager.load(model).into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
