/*
 * Collects a destination number and a typed amount for one menu item, checks both, and hands a
 * single formatted destination string to the hosting activity. onCreate reads the operator,
 * starting number and menu from the arguments. onCreateView binds the views, applies the theme and
 * menu texts, and wires up the submit button and the contact picker. onResume refills the number
 * from the activity-wide TransactionViewModel. On a valid submit, a product that is not yet known
 * is fetched with MiscApiRequest before submitTransaction builds the string and calls the
 * listener.
 */
package app.transaksi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;


import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;
import com.m23.iendipulsarelod.models.responses.ProductResponse;
import com.m23.iendipulsarelod.utils.ContactPicker;
import com.m23.iendipulsarelod.utils.ThemeColors;
import com.m23.iendipulsarelod.utils.ThousandsSeparatorWatcher;
import com.m23.iendipulsarelod.utils.Tools;
import com.m23.iendipulsarelod.widgets.edittext.TujuanTransaksiEditText;

import app.callback.JsonResponseCallback;
import app.callback.NominalPickListener;
import app.util.TextInputUtils;
import app.binding.TransaksiFragmentNominalSingleProdukBinding;
import app.dialog.SimpleDialog;
import app.request.MiscApiRequest;
import app.transaction.InputFieldHelper;
import app.request.ServiceLocator;
import app.viewmodel.TransactionViewModel;
import app.util.CurrencyFormatter;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public class NominalSingleProdukFragment extends NomorSuggestionFragment {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Set in onAttach only when the context implements NominalPickListener; while it is null, a
     * valid submit does nothing.
     */
    public NominalPickListener listener;
    public TransactionViewModel viewModel;
    public TransaksiFragmentNominalSingleProdukBinding binding;
    public RequestQueue dataManager;

    public TextInputLayout nominalLayout;
    public ImageView operatorImage;

    public MaterialButton submitButton;

    // Params
    public String initialNomor = "";
    public OperatorModel operator = null;
    /**
     * Null until a submit fetches it by menu.getProduk(). After that it stays cached, so later
     * submits skip the request.
     */
    public ProductModel product = null;

    public ContactPicker contactPicker;

    public NominalSingleProdukFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view;

        binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.transaksi_fragment_nominal_single_produk, container, false);
        view = rootView = binding.getRoot();
        // The binding follows LiveData on the activity's lifecycle, which matches the
        // activity-scoped view model fetched next.
        binding.setLifecycleOwner(requireActivity());

        // Initialize view model
        viewModel = new androidx.lifecycle.ViewModelProvider(requireActivity()).get(TransactionViewModel.class);

        binding.setViewModel(viewModel);

        // Bind Views
        inputLayout = view.findViewById(R.id.input_nomor);
        nominalLayout = view.findViewById(R.id.input_nominal);
        operatorImage = view.findViewById(R.id.image_operator);

        submitButton = view.findViewById(R.id.nomor_transaksi_btn);

        // set initial nomor
        inputLayout.getEditText().setText(initialNomor);
        // initialNomor comes from the "nomor" argument and defaults to the empty string. The
        // cursor is placed after the last character.
        inputLayout.getEditText().setSelection(initialNomor.length());

        // Apply Theme
        ThemeColors.applyInputsTheme(context, new TextInputLayout[]{inputLayout, nominalLayout });
        ThemeColors.applyButtonTheme(context, submitButton);

        // menu must already be set here, normally from the "menu" argument in onCreate; every menu
        // call in this method dereferences it.
        InputFieldHelper.applyInputType(this.menu, inputLayout);

        InputFieldHelper.setInputCallback((TujuanTransaksiEditText) inputLayout.getEditText());

        // When the menu gives no second-input label, the layout keeps its own hint.
        if(menu.getSecond_input() != null) {
            nominalLayout.setHint(menu.getSecond_input());
        }
        // The watcher reformats the typed amount. getNominalInput strips commas from this text
        // before it is parsed.
        nominalLayout.getEditText().addTextChangedListener(new ThousandsSeparatorWatcher((TextInputEditText) nominalLayout.getEditText()));

        if(menu.getTombol_text() != null) {
            submitButton.setText(menu.getTombol_text());
        }

        Tools tools = new Tools();

        // Loads the menu image from the base URL plus the menu's image path. The small logo is
        // shown while loading and if the load fails.
        com.bumptech.glide.Glide.with(view)
                .load(tools.getbase() + this.menu.getImgurl())
                .placeholder(R.drawable.main_logo_light_small)
                .error(R.drawable.main_logo_light_small)
                .into(operatorImage);

        dataManager = ServiceLocator.getInstance(context).apiClient;

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean valid = true;

                ArrayList<String> errors = new ArrayList<>();

                // The destination needs at least 4 characters: "0812" passes, while "081" sets the
                // error.
                if(Objects.requireNonNull(inputLayout.getEditText()).getText() != null && TextInputUtils.getLength(inputLayout) < 4) {
                    inputLayout.setError("Tujuan Minimal 4 Digit");
                    errors.add("Tujuan Minimal 4 Digit");
                } else {
                    inputLayout.setError(null);
                }

                // An empty amount field fails here. Its error then blocks the min/max checks
                // below, which run only while the field has no error.
                if(getNominalInput() != null && getNominalInput().length() < 1) {
                    nominalLayout.setError("Nominal Minimal 1 Digit");
                    errors.add("Nominal Minimal 1 Digit");
                } else{
                    nominalLayout.setError(null);
                }

                // If parseInt cannot read the text, for example a number above Integer.MAX_VALUE,
                // it throws. The empty catch then skips the remaining range checks, leaving only
                // the errors already collected.
                try {
                    // Example: with a minimum of 10000, the input "5,000" becomes 5000, which is
                    // below the minimum. The error shown is "Minimal " plus the formatted minimum.
                    if(nominalLayout.getError() == null && (Integer.parseInt(getNominalInput()) < menu.getNominal_min())) {
                        String error = "Minimal " + CurrencyFormatter.format(menu.getNominal_min());
                        nominalLayout.setError(error);
                        errors.add(error);
                    }

                    // The maximum is checked only when the minimum check left no error, so the
                    // amount field gets at most one error.
                    if(nominalLayout.getError() == null && (Integer.parseInt(getNominalInput()) > menu.getNominal_max())) {
                        String error = "Maximal " + CurrencyFormatter.format(menu.getNominal_max());
                        nominalLayout.setError(error);
                        errors.add(error);
                    }
                } catch (Exception e) {

                }

                // The submit is valid only when neither field added an error.
                valid = (errors.size() == 0);

                if(valid) {
                    // Set Nomor Tujuan
                    if(listener != null) {
                        if(product != null) {
                            submitTransaction(NominalSingleProdukFragment.this);
                        } else {
                            //GET Sync Data Produk
                           new MiscApiRequest(menu.getProduk(), context, dataManager, new JsonResponseCallback() {
                               @Override
                               public void onResponse(JSONObject json) {
                                   try {
                                       ProductResponse response = new ProductResponse(json, context, 0);
                                       product = (ProductModel) response.result;
                                       submitTransaction((NominalSingleProdukFragment) NominalSingleProdukFragment.this);
                                   } catch (Exception e) {
                                       // Parse failures show the product-unavailable dialog.
                                       new SimpleDialog(context, R.drawable.alert_image, getString(R.string.produk_tidak_tersedia), getString(R.string.produk_belum_tersedia));
                                   }
                               }

                               @Override
                               public Boolean onError(VolleyError error) {
                                   // Returns null rather than a Boolean; only the dialog above
                                   // reports the failure.
                                   new SimpleDialog(context, R.drawable.alert_image, getString(R.string.produk_tidak_tersedia), getString(R.string.produk_belum_tersedia));
                                   return null;
                               }
                           }, 8);
                        }
                    }
                }
            }
        });

        // The picker is given this fragment, and onActivityResult below passes the chosen contact
        // back to it.
        contactPicker = new ContactPicker(NominalSingleProdukFragment.this, context);

        inputLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactPicker.requestContactPermission();
            }
        });

        setupNomorView();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each key is optional; a missing key leaves the field's current value in place.
        if(getArguments() != null) {
            if(getArguments().containsKey("operator")) {
                operator = getArguments().getParcelable("operator");
            }

           if(getArguments().containsKey("nomor")) {
               initialNomor = getArguments().getString("nomor");
           }

            if(getArguments().containsKey("menu")) {
                menu = getArguments().getParcelable("menu");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // A number stored in the shared view model replaces whatever is in the field, with the
            // cursor at the end. Any exception is ignored.
            if(viewModel.nomor.getValue() != null) {
                inputLayout.getEditText().setText(viewModel.nomor.getValue().toString());
                inputLayout.getEditText().setSelection(inputLayout.getEditText().getText().length());
            }
        } catch (Exception e) {}
    }

    public String getNominalInput() {
        // Returns the field text with commas removed, e.g. "25,000" becomes "25000".
        return String.valueOf(nominalLayout.getEditText().getText()).replace(",", "");

    }

    /**
     * Fills the menu's input format, or "<input2>@<input1>" when there is none. Example: number
     * "08123456" and amount "25000" give "25000@08123456". The caller must make sure listener is
     * not null.
     */
    public static void submitTransaction(NominalSingleProdukFragment instance) {
        String nomor = TextInputUtils.getText(instance.inputLayout);
        String nominal = instance.getNominalInput();

        String inputFormat = (instance.menu.getInput_format() != null) ? instance.menu.getInput_format() : "<input2>@<input1>";

        String tujuan = inputFormat.replace("<input1>",nomor).replace("<input2>", nominal);

        instance.listener.onNominalPicked(tujuan, instance.product, instance.operator);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results with request code 22 and non-null data are passed to the contact
        // picker, which fills the number field.
        if (resultCode == Activity.RESULT_OK && requestCode == 22) {
            if(data != null) {
                contactPicker.handleContactResult(data, inputLayout);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);

        // If the new context does not implement NominalPickListener, listener keeps whatever value
        // it had before.
        if(this.context instanceof NominalPickListener) listener = (NominalPickListener) this.context;
    }
}
