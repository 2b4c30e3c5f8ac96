/*
 * Shows a number field under the name of an already chosen product and its operator's image. When
 * the pay button is pressed with at least 4 characters, it passes the number to the hosting
 * activity. onCreate reads the menu, operator and product from the arguments, and onCreateView
 * needs all three. onResume refills the field from the activity-scoped view model.
 */
package app.transaksi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;
import com.m23.iendipulsarelod.utils.ContactPicker;
import com.m23.iendipulsarelod.utils.ThemeColors;
import com.m23.iendipulsarelod.widgets.edittext.TujuanTransaksiEditText;

import app.binding.AbstractPaymentBinding;
import app.transaction.InputFieldHelper;
import app.util.TextInputUtils;
import app.viewmodel.TransactionViewModel;

import java.util.Objects;

public class TransaksiNomorProdukFragment extends NomorSuggestionFragment {


    /**
     * The hosting activity must implement ProdukNomorListener, because the pay handler calls this
     * without a null check.
     */
    public ProdukNomorListener listener;
    public AbstractPaymentBinding binding;
    public TransactionViewModel viewModel;

    /**
     * Read from the argument stored under the key "operators", so callers must put the product
     * under that key.
     */
    public ProductModel product;
    /**
     * Its image URL is loaded as given, with no base address added.
     */
    public OperatorModel operator;

    public MaterialButton payButton;
    public ImageView operatorImage;
    public TextView productNameText;

    public ContactPicker contactPicker;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(
                inflater, R.layout.transaksi_fragment_nomor_produk, container, false);
        rootView = binding.getRoot();
        binding.setLifecycleOwner(requireActivity());
        viewModel = new ViewModelProvider(requireActivity()).get(TransactionViewModel.class);
        binding.setViewModel(viewModel);

        inputLayout = rootView.findViewById(R.id.nomor_input_text);
        productNameText = rootView.findViewById(R.id.text_produk_nama);
        payButton = rootView.findViewById(R.id.nomor_transaksi_btn);
        operatorImage = rootView.findViewById(R.id.image_operator);

        ThemeColors.applyButtonTheme(context, payButton);
        ThemeColors.applyInputTheme(context, inputLayout);
        InputFieldHelper.applyInputType(menu, inputLayout);
        InputFieldHelper.setInputCallback((TujuanTransaksiEditText) Objects.requireNonNull(inputLayout.getEditText()));

        // The menu's button text replaces the layout label only when it is present.
        if (menu.getTombol_text() != null) {
            payButton.setText(menu.getTombol_text());
        }
        // product must be non-null here; String.valueOf shows a null name as the text "null".
        productNameText.setText(String.valueOf(product.getNamaproduk()));
        // Shows the small logo while the operator image loads and if it fails.
        RequestBuilder<Drawable> rb = Glide.with(rootView)
                .load(operator.getOperatorurlimage())
                .placeholder(R.drawable.main_logo_light_small);
        rb.error(R.drawable.main_logo_light_small)
                .into(operatorImage);


        // Fewer than 4 characters, as with "12", sets the field error; otherwise the raw field
        // text is submitted.
        payButton.setOnClickListener(v -> {
            if (
                    inputLayout.getEditText().getText() != null
                            && TextInputUtils.getTextLength(inputLayout) < 4) {
                inputLayout.setError("Nomor Tujuan minimal 4 Digit");
            } else {
                listener.onSubmit(String.valueOf(inputLayout.getEditText().getText()));
            }
        });

        contactPicker = new ContactPicker(this, context);
        // The end icon requests contact permission; a picked contact comes back through
        // onActivityResult.
        inputLayout.setEndIconOnClickListener(v -> contactPicker.requestContactPermission());

        setupNomorView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // On every resume, a number held in the shared view model replaces the field text with
            // the cursor at the end, and any exception is swallowed.
            if (viewModel.nomor.getValue() != null) {
                inputLayout.getEditText().setText(viewModel.nomor.getValue().toString());
                inputLayout.getEditText().setSelection(inputLayout.getEditText().getText().length());
            }
        } catch (Exception ex) {
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three keys must be supplied, because onCreateView uses menu, product and operator
        // without null checks.
        if (getArguments() != null) {
            menu = getArguments().getParcelable("menu");
            operator = getArguments().getParcelable("operator");
            product = getArguments().getParcelable("operators");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Only results with RESULT_OK, request code 22 and non-null data are given to
            // contactPicker to fill inputLayout.
            if (requestCode == 22) {
                if (data != null) {
                    contactPicker.handleContactResult(data, inputLayout);
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The context is stored before super.onAttach, so it is set for the view setup and the
        // contact picker.
        this.context = context;
        super.onAttach(context);
        if (this.context instanceof ProdukNomorListener) {
            listener = (ProdukNomorListener) this.context;
        }
    }

    public interface ProdukNomorListener {
        /**
         * Receives the field text once it passes the 4-character check.
         */
        void onSubmit(String nomor);
    }
}
