/*
 * Shows the payment methods of one category, with the category name as the title and a back button
 * that returns to the category list. onCreate reads the category from the "method" argument.
 * onCreateView passes that category's methods and the public listener to a PaymentMethodAdapter.
 * Back reaches the owning PaymentFlowFragment through the listener and, in the owner's child
 * fragment manager, swaps this fragment for the owner's categoryFragment inside owner.container.
 * Nothing in this class assigns listener, so it holds whatever the caller sets before the view is
 * created.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.PaymentMethodKategoriModel;

import app.adapter.PaymentMethodAdapter;
import app.dialog.PaymentFlowFragment;
import app.dialog.PaymentFlowListener;

public class PaymentMethodFragment extends Fragment {
    public static final int DEFAULT_MODE = 0;
    public RecyclerView recyclerView;
    public PaymentMethodKategoriModel category;
    public PaymentMethodAdapter adapter;
    public PaymentMethodAdapter.PaymentMethodListener listener;
    public TextView titleText;
    public ImageButton backButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.category = getArguments().getParcelable("method");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_method, container, false);

        this.recyclerView = view.findViewById(R.id.recyclerview_payment_methods);
        this.backButton = view.findViewById(R.id.back_btn);
        this.titleText = view.findViewById(R.id.text_payment_method_kategori_name);

        // category must be set through the arguments before the view is created, otherwise
        // getMethods() throws NullPointerException.
        this.adapter = new PaymentMethodAdapter(this.category.getMethods(), this.listener);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.recyclerView.getContext()));
        this.recyclerView.setAdapter(this.adapter);
        // String.valueOf turns a null name into the text "null" rather than throwing.
        this.titleText.setText(String.valueOf(this.category.getNama()));
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listener must also implement PaymentFlowListener, or this cast throws
                // ClassCastException when back is pressed.
                PaymentFlowFragment owner = ((PaymentFlowListener) listener).getOwner();
                // The owner keeps the category fragment instance itself, so going back shows that
                // same instance again rather than a new one.
                PaymentMethodCategoryFragment categoryFragment = owner.categoryFragment;
                FragmentManager fragmentManager = owner.getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // enter, exit, pop-enter and pop-exit animations
                transaction.setCustomAnimations(R.anim.swipe_right_in, R.anim.swipe_right_out, 0, 0);
                // replace swaps this fragment out of the owner's container. No addToBackStack is
                // called, so the system back button cannot undo this step, which fits the zero pop
                // animations.
                transaction.replace(owner.container.getId(), categoryFragment);
                transaction.commit();
            }
        });

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }
}
