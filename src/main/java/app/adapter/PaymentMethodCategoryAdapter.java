/*
 * Shows payment method categories inside the payment flow dialog, starting with three shimmer
 * placeholders until the owner fills categories and clears isLoading. A tap on a category with
 * more than one method opens a PaymentMethodFragment for that category in the dialog's container
 * and pushes it on the child back stack. Otherwise the category's first method is chosen at once:
 * the dialog is dismissed and the method is reported through its methodListener. Both paths cast
 * the listener to PaymentFlowFragmentListener, whose fragment field is the dialog.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.PaymentFlowFragment;
import app.dialog.PaymentFlowFragmentListener;
import app.dialog.PaymentFlowListener;
import app.fragments.PaymentMethodFragment;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.PaymentMethodKategoriModel;
import com.m23.iendipulsarelod.models.objects.PaymentMethodModel;

import java.util.ArrayList;

public final class PaymentMethodCategoryAdapter extends RecyclerView.Adapter {

    /**
     * Starts true. categories is never assigned in this class, so it must be set before the flag
     * is cleared, because binding and counting then read it.
     */
    public Boolean isLoading;
    public ArrayList<PaymentMethodKategoriModel> categories;
    public PaymentMethodCategoryListener listener;

    /**
     * Declares no methods; callers must pass a PaymentFlowFragmentListener, because the click
     * handler casts to that type.
     */
    public interface PaymentMethodCategoryListener {
    }

    public final class PaymentMethodCategoryViewHolder extends RecyclerView.ViewHolder {

        public ShimmerFrameLayout shimmerFrame;
        public ImageView imageView;
        public MaterialTextView nameText;
        public MaterialTextView descText;

        @SuppressLint("ClickableViewAccessibility")
        public PaymentMethodCategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            shimmerFrame = itemView.findViewById(R.id.shimmer_frame);

            imageView = itemView.findViewById(R.id.image_method);
            nameText = itemView.findViewById(R.id.text_payment_method_name);
            descText = itemView.findViewById(R.id.text_payment_item_desc);
            MaterialCardView cardView = itemView.findViewById(R.id.card_payment_method);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && !isLoading) {
                        final int position = getAdapterPosition();
                        // check if item still exists
                        if (position != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                            final PaymentMethodKategoriModel clickedDataItem = categories.get(position);
                            // A category holding three methods opens the method list, while one
                            // holding a single method selects it straight away.
                            if (categories.get(position).getMethods().size() > 1) {
                                // several methods: show the category's method list
                                PaymentFlowFragmentListener flowListener = (PaymentFlowFragmentListener) listener;
                                PaymentFlowFragment flowFragment = flowListener.fragment;
                                Bundle bundle = new Bundle();
                                PaymentMethodFragment methodFragment = new PaymentMethodFragment();
                                // The whole category goes to the method screen under the key
                                // "method".
                                bundle.putParcelable("method", clickedDataItem);
                                methodFragment.setArguments(bundle);
                                // The method screen receives a PaymentFlowListener built around
                                // this adapter's listener.
                                methodFragment.listener = new PaymentFlowListener(flowListener);
                                // currentFragment is set before the transaction, so the dialog's
                                // record matches the fragment placed in its container.
                                flowFragment.currentFragment = methodFragment;
                                androidx.fragment.app.FragmentManager fragmentManager = flowListener.fragment.getChildFragmentManager();
                                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                                // Slide-in and slide-out play when moving forward; the zero pop
                                // animations mean returning to the categories is not animated.
                                transaction.setCustomAnimations(R.anim.swipe_left_in, R.anim.swipe_left_out, 0, 0);
                                transaction.replace(flowListener.fragment.container.getId(), flowListener.fragment.currentFragment);
                                // Putting the transaction on the back stack lets a back press pop
                                // the method list and show the categories again.
                                transaction.addToBackStack("pilih_metode");
                                transaction.commit();
                            } else {
                                // Reached when the category has one method or fewer; the first
                                // entry is cast to PaymentMethodModel and picked without showing a
                                // list.
                                PaymentMethodModel method = (PaymentMethodModel) categories.get(position).getMethods().get(0);
                                PaymentFlowFragmentListener flowListener = (PaymentFlowFragmentListener) listener;
                                // Same order as a pick in the method list: dismiss the dialog,
                                // then report the method.
                                flowListener.fragment.dismiss();
                                flowListener.fragment.methodListener.onMethodSelected(method);
                            }

                        }
                    }
                }
            });

        }

    }

    public PaymentMethodCategoryAdapter(PaymentMethodCategoryListener paymentMethodCategoryListener) {
        this.listener = paymentMethodCategoryListener;
        // Loading from the start, so three placeholders show until data arrives.
        isLoading = true;
    }

    @NonNull
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View v = layoutInflater.inflate(R.layout.list_payment_method, parent, false);
        PaymentMethodCategoryAdapter.PaymentMethodCategoryViewHolder viewHolder = new PaymentMethodCategoryAdapter.PaymentMethodCategoryViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        PaymentMethodCategoryViewHolder holder = (PaymentMethodCategoryViewHolder) viewHolder;
        if (isLoading){
            holder.shimmerFrame.startShimmer();
        } else {
            holder.shimmerFrame.stopShimmer();
            holder.shimmerFrame.setShimmer(null);
            PaymentMethodKategoriModel paymentMethodKategoriModel = categories.get(position);

            holder.nameText.setText(String.valueOf(paymentMethodKategoriModel.getNama()));
            holder.nameText.setBackground(null);
            holder.descText.setText(String.valueOf(paymentMethodKategoriModel.getDeskripsi()));
            holder.imageView.setBackground(null);

            Glide.with(holder.itemView)
                    .load(paymentMethodKategoriModel.getLogo())
                    .into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {

        if (isLoading) {
            // Three placeholder rows while loading.
            return 3;
        } else {
            return categories.size();
        }

    }

}
