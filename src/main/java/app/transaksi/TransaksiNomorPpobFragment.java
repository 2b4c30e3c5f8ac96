/*
 * Shows a number field, an operator image and a submit button, and passes the typed number to the
 * hosting activity once it has at least 4 characters. onCreate reads the menu and image path from
 * the arguments. onCreateView builds and styles the views from the menu and loads the image.
 * onResume refills the field from the activity-scoped view model, and the contact icon fills it
 * through onActivityResult.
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
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.utils.ContactPicker;
import com.m23.iendipulsarelod.utils.ThemeColors;
import com.m23.iendipulsarelod.utils.Tools;
import com.m23.iendipulsarelod.widgets.edittext.TujuanTransaksiEditText;

import app.binding.OperatorInputBaseBinding;
import app.transaction.InputFieldHelper;
import app.util.TextInputUtils;
import app.viewmodel.TransactionViewModel;

import java.util.Objects;

public class TransaksiNomorPpobFragment extends NomorSuggestionFragment {


    public MaterialButton nomorButton;
    /**
     * The hosting activity must implement NomorSubmitListener, because the button handler calls
     * this without a null check.
     */
    public NomorSubmitListener listener;
    public OperatorInputBaseBinding binding;
    public ImageView operatorImage;
    public TransactionViewModel viewModel;

    /**
     * Taken from the imgurl argument and appended to tools.getbase() to form the image address.
     */
    public String imageUrl;

    public ContactPicker contactPicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(
                inflater, R.layout.transaksi_fragment_nomor_ppob, container, false);
        rootView = binding.getRoot();
        binding.setLifecycleOwner(requireActivity());
        viewModel = new ViewModelProvider(requireActivity()).get(TransactionViewModel.class);
        binding.setViewModel(viewModel);
        // Refreshes all bound expressions now that the view model is set on the binding.
        binding.notifyChange();
        inputLayout = rootView.findViewById(R.id.nomor_input_text);
        LinearLayout operatorsContainer = rootView.findViewById(R.id.operators_container);
        nomorButton = rootView.findViewById(R.id.nomor_transaksi_btn);
        operatorImage = rootView.findViewById(R.id.image_operator);


        ThemeColors.applyButtonTheme(context, nomorButton);
        ThemeColors.applyInputTheme(context, inputLayout);
        InputFieldHelper.applyInputType(menu, inputLayout);
        InputFieldHelper.setInputCallback((TujuanTransaksiEditText) Objects.requireNonNull(inputLayout.getEditText()));


        // The button label comes from the menu when the menu gives one; otherwise the layout's
        // label stays.
        if (menu.getTombol_text() != null) {
            nomorButton.setText(menu.getTombol_text());
        }


        Tools tools = new Tools();
        // Loads the base address plus imageUrl, and shows the small logo while loading and when
        // loading fails.
        RequestBuilder<Drawable> rb = Glide.with(rootView)
                .load(tools.getbase() + this.imageUrl)
                .placeholder(R.drawable.main_logo_light_small);
        rb.error(R.drawable.main_logo_light_small)
                .into(operatorImage);


        // Fewer than 4 characters, as with "123", sets the field error and submits nothing.
        // Otherwise the raw field text goes to the listener.
        nomorButton.setOnClickListener(v -> {
            if (
                    inputLayout.getEditText().getText() != null
                            && TextInputUtils.getTextLength(inputLayout) < 4) {
                inputLayout.setError("Nomor minimal 4 Digit");
            } else {
                listener.onSubmit(String.valueOf(inputLayout.getEditText().getText()));
            }
        });

        contactPicker = new ContactPicker(this, context);
        // The end icon asks for contact permission; the picked contact returns through
        // onActivityResult.
        inputLayout.setEndIconOnClickListener(v -> contactPicker.requestContactPermission());

        setupNomorView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // On every resume, a number held in the shared view model replaces the field text and
            // the cursor moves to the end. Any exception here is swallowed.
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
        if (getArguments() != null) {
            getArguments().getString("title");
            // menu must be among the arguments, because onCreateView reads it without a check.
            imageUrl = getArguments().getString("imgurl");
            menu = getArguments().getParcelable("menu");
        }
    }

    /**
     * Packs menu, title and image path into the arguments that onCreate reads back.
     */
    public static TransaksiNomorPpobFragment newInstance(KategoriMenuModel menu, String title, String imgurl) {
        TransaksiNomorPpobFragment tujuanTransaksiFragment = new TransaksiNomorPpobFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("imgurl", imgurl);
        args.putParcelable("menu", menu);
        tujuanTransaksiFragment.setArguments(args);
        return tujuanTransaksiFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK, request code 22 and non-null data reach contactPicker,
        // which fills inputLayout.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 22) {
                if (data != null) {
                    contactPicker.handleContactResult(data, inputLayout);
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The context is stored before super.onAttach, so it is set for onCreateView and the
        // contact picker.
        this.context = context;
        super.onAttach(context);
        if (this.context instanceof NomorSubmitListener) {
            listener = (NomorSubmitListener) this.context;
        }
    }

    public interface NomorSubmitListener {
        /**
         * Called with the field text once it has at least 4 characters.
         */
        void onSubmit(String nomor);
    }
}
