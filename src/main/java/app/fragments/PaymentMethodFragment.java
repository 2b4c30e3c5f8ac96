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
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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
    public PaymentMethodAdapter.PaymentMethodListener adapterListener;
    public TextView titleText;
    public ImageButton backButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.q != null) {
            this.category = this.q.getParcelable("method");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_method, container, false);

        this.recyclerView = view.findViewById(R.id.recyclerview_payment_methods);
        this.backButton = view.findViewById(R.id.back_btn);
        this.titleText = view.findViewById(R.id.text_payment_method_kategori_name);

        // category must be set through q before the view is created, otherwise getMethods() throws
        // NullPointerException.
        this.adapter = new PaymentMethodAdapter(this.category.getMethods(), this.adapterListener);
        // This class keeps no context field, so the RecyclerView's own context is used for the
        // layout manager.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.recyclerView.getContext()));
        this.recyclerView.setAdapter(this.adapter);
        this.titleText.setText(String.valueOf(this.category.getNama()));
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // adapterListener must also implement PaymentFlowListener, or this cast throws
                // ClassCastException when back is pressed.
                PaymentFlowFragment owner = ((PaymentFlowListener) adapterListener).getOwner();
                // Going back reuses the owner's existing categoryFragment object rather than a new
                // one, so its mode and adapterListener remain as the owner set them.
                PaymentMethodCategoryFragment categoryFragment = owner.categoryFragment;
                FragmentManager fragmentManager = owner.m();
                BackStackRecord transaction = new BackStackRecord(fragmentManager);
                // enter, exit, pop-enter and pop-exit animations
                transaction.b = R.anim.swipe_right_in;
                transaction.c = R.anim.swipe_right_out;
                transaction.d = 0;
                transaction.e = 0;
                transaction.e(owner.container.getId(), categoryFragment);
                transaction.g();
            }
        });

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }
}
