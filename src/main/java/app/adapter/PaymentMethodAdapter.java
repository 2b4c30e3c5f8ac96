/*
 * Shows the payment methods of one category as rows with name, description and logo, or five
 * shimmer placeholders while isLoading is true. The flag starts false, so the list given to the
 * constructor is shown at once. A tap on a loaded row reaches the flow dialog through the
 * listener's parent.fragment. It dismisses that dialog and then reports the chosen method through
 * the dialog's methodListener.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.PaymentFlowListener;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.PaymentMethodModel;

import java.util.ArrayList;

public final class PaymentMethodAdapter extends RecyclerView.Adapter {

    /**
     * Starts false, so methods must be non-null from construction on; setting it true switches
     * rows to placeholders.
     */
    public Boolean isLoading;
    public ArrayList<PaymentMethodModel> methods;
    public PaymentMethodListener listener;

    /**
     * Declares no methods; callers must pass a PaymentFlowListener, because the click handler
     * casts to that type to reach the dialog.
     */
    public interface PaymentMethodListener {
    }

    public final class PaymentMethodViewHolder extends RecyclerView.ViewHolder {

        public ShimmerFrameLayout shimmerFrame;
        public ImageView imageView;
        public MaterialTextView nameText;
        public MaterialTextView descText;

        @SuppressLint("ClickableViewAccessibility")
        public PaymentMethodViewHolder(@NonNull View itemView) {
            super(itemView);

            shimmerFrame = itemView.findViewById(R.id.shimmer_frame);

            imageView = itemView.findViewById(R.id.image_method);
            nameText = itemView.findViewById(R.id.text_payment_method_name);
            descText = itemView.findViewById(R.id.text_payment_item_desc);
            MaterialCardView cardView = itemView.findViewById(R.id.card_payment_method);

            // The card, not the whole item view, takes the taps.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && !isLoading) {
                        final int position = getAdapterPosition();
                        // check if item still exists
                        if (position != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                            final PaymentMethodModel clickedDataItem = methods.get(position);
                            // The cast succeeds only for a PaymentFlowListener, whose
                            // parent.fragment is the dialog that is dismissed and then given the
                            // method.
                            PaymentFlowListener flowListener = (PaymentFlowListener) listener;
                            flowListener.parent.fragment.dismiss();
                            flowListener.parent.fragment.methodListener.onMethodSelected(clickedDataItem);
                        }
                    }
                }
            });

        }

    }

    /**
     * The raw list is kept by reference and shown at once, since loading starts off.
     */
    public PaymentMethodAdapter(ArrayList methods, PaymentMethodListener paymentMethodListener) {
        this.methods = methods;
        this.listener = paymentMethodListener;
        isLoading = false;
    }

    @NonNull
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View v = layoutInflater.inflate(R.layout.list_payment_method, parent, false);
        PaymentMethodViewHolder viewHolder = new PaymentMethodViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        PaymentMethodViewHolder holder = (PaymentMethodViewHolder) viewHolder;
        if (isLoading){
            holder.shimmerFrame.startShimmer();
        } else {
            holder.shimmerFrame.stopShimmer();
            // Detaches the shimmer so the bound content shows; the background clears remove the
            // placeholder shapes.
            holder.shimmerFrame.setShimmer(null);
            PaymentMethodModel paymentMethodModel = methods.get(position);

            holder.nameText.setText(String.valueOf(paymentMethodModel.getNama()));
            holder.nameText.setBackground(null);
            holder.descText.setText(String.valueOf(paymentMethodModel.getDeskripsi()));
            holder.imageView.setBackground(null);

            // No placeholder or error image is set here, unlike the operator list.
            Glide.with(holder.itemView)
                    .load(paymentMethodModel.getLogo())
                    .into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {

        // Five placeholder rows while loading.
        if (isLoading) {
            return 5;
        } else {
            return methods.size();
        }

    }

}
