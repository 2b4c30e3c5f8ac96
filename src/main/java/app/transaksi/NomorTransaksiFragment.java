/*
 * Shows the screen for buying one product: the user enters a destination number, typed or picked
 * from contacts, while the fragment loads the product's details and fills the name, description,
 * price and promo views. The button then hands the entered text and the loaded product to the host
 * activity through OnProductSelectedListener. onAttach stores the context and listener, onCreate
 * reads kodeProduk and menu from the arguments, and onCreateView builds the views and sends the
 * request. onResume copies the number back from the activity-scoped TransactionViewModel.
 * selectedProduct stays null until a response has been parsed.
 */
package app.transaksi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.binding.TransaksiFragmentNomorSingleBinding;
import app.dialog.SimpleDialog;
import app.request.MiscApiRequest;
import app.transaction.InputFieldHelper;

import app.callback.JsonResponseCallback;
import app.util.TextInputUtils;
import app.request.ServiceLocator;
import app.viewmodel.TransactionViewModel;
import app.util.CurrencyFormatter;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.ProductModel;
import com.m23.iendipulsarelod.models.responses.ProductResponse;
import com.m23.iendipulsarelod.utils.ContactPicker;
import com.m23.iendipulsarelod.utils.ThemeColors;
import com.m23.iendipulsarelod.widgets.edittext.TujuanTransaksiEditText;

import java.util.Objects;

import org.json.JSONObject;

public class NomorTransaksiFragment extends app.transaksi.NomorSuggestionFragment {

    public RequestQueue requestQueue;
    public MaterialButton transaksiButton;
    public TransaksiFragmentNomorSingleBinding binding;
    public ContactPicker inputHelper;
    public OnProductSelectedListener productSelectedListener;
    public String kodeProduk;
    public ImageView imageProduk;
    public TextView namaProdukText, deskripsiText, hargaText, hargaPromoText,promoText;
    public ProductModel selectedProduct;
    public ShimmerFrameLayout shimmerFrame;
    public TransactionViewModel viewModel;

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflated with attachToRoot false because the fragment manager adds the returned root to
        // the container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.transaksi_fragment_nomor_single, container, false);
        rootView = binding.getRoot();
        // Using the activity as lifecycle owner keeps LiveData-bound expressions updating for as
        // long as the activity lives.
        binding.setLifecycleOwner(requireActivity());
        // ViewModelProvider returns the same TransactionViewModel to every caller using the owner
        // from requireActivity(), so nomorTujuan is shared with them.
        viewModel = new ViewModelProvider(requireActivity()).get(TransactionViewModel.class);
        binding.setViewModel(viewModel);
        // Forces every bound expression to be re-evaluated now that the view model has been set.
        binding.notifyChange();
        inputLayout = rootView.findViewById(R.id.nomor_input_text);
        LinearLayout operatorContainer = rootView.findViewById(R.id.operators_container);
        transaksiButton = rootView.findViewById(R.id.nomor_transaksi_btn);

        imageProduk = rootView.findViewById(R.id.image_produk);
        namaProdukText = rootView.findViewById(R.id.text_produk_nama);
        deskripsiText = rootView.findViewById(R.id.text_produk_deskripsi);
        hargaText = rootView.findViewById(R.id.text_produk_harga);
        hargaPromoText = rootView.findViewById(R.id.text_produk_harga_promo);
        promoText = rootView.findViewById(R.id.text_promo);
        shimmerFrame = rootView.findViewById(R.id.shimmer_frame);
        // The shimmer acts as a loading placeholder until the product response arrives; the UI
        // callback stops it.
        shimmerFrame.startShimmer();

        requestQueue = ServiceLocator.getInstance(context).requestQueue;

        ThemeColors.applyButtonTheme(context, transaksiButton);
        ThemeColors.applyInputTheme(context, inputLayout);
        InputFieldHelper.applyInputType(menu, inputLayout);
        // requireNonNull throws if the input layout has no EditText, and the cast requires that
        // EditText to be a TujuanTransaksiEditText.
        InputFieldHelper.setInputCallback((TujuanTransaksiEditText) Objects.requireNonNull(inputLayout.getEditText()));

        // With no tombol_text in the menu, the button keeps its layout text.
        if (menu.getTombol_text() != null) {
            transaksiButton.setText(menu.getTombol_text());
        }
        transaksiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When getText() returns null, the digit check is skipped and the listener is
                // still called.
                if (inputLayout.getEditText().getText() != null) {
                // A digit count of 3 sets the error and does not call the listener; a count of 4
                // or more passes.
                if (TextInputUtils.getDigitCount(inputLayout) < 4) {
                    inputLayout.setError("Nomor minimal 4 Digit");
                } else {
                    // The host must implement OnProductSelectedListener or this field is null;
                    // before the response arrives, the product passed is null.
                    productSelectedListener.onProductSelected(String.valueOf(inputLayout.getEditText().getText()),selectedProduct);
                }
                } else {
                    productSelectedListener.onProductSelected(String.valueOf(inputLayout.getEditText().getText()),selectedProduct);
                }
            }
        });

        inputHelper = new ContactPicker(this, context);
        // The end icon starts the contact flow, whose result returns through onActivityResult.
        inputLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputHelper.requestContactPermission();
            }
        });

        setupNomorView();
        // Fetches the product for kodeProduk, which onCreate must already have read from the
        // arguments.
        new MiscApiRequest(kodeProduk, context, requestQueue, new JsonResponseCallback() {
            @Override
            public void onResponse(JSONObject json) {
                try {
                    // Parsing failures are shown to the user as an unavailable product.
                    ProductResponse response = new ProductResponse(json, context, 0);
                    // A ClassCastException here is caught by the outer catch and shows the
                    // unavailable-product dialog.
                    selectedProduct = (ProductModel) response.result;
                   ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            shimmerFrame.stopShimmer();
                            // Removing the shimmer and the placeholder backgrounds of the four
                            // views replaces the loading look with real content.
                            shimmerFrame.setShimmer(null);
                            imageProduk.setBackground(null);
                            namaProdukText.setBackground(null);
                            deskripsiText.setBackground(null);
                            hargaText.setBackground(null);
                            // For product type 3, the button text is reset from the menu, and the
                            // price check below hides all price views.
                            if (selectedProduct.getJenisproduk() == 3) {
                                transaksiButton.setText(menu.getTombol_text());
                            }

                                namaProdukText.setText(selectedProduct.getNamaproduk());
                                deskripsiText.setText(selectedProduct.getDeskripsi());
                            // The image comes from the menu's imgurl, not the product; the logo is
                            // shown while loading and if loading fails.
                            Glide.with(rootView)
                                        .load(String.valueOf(menu.getImgurl()))
                                        .placeholder(R.drawable.main_logo_light_small)
                                        .error(R.drawable.main_logo_light_small)
                                        .into(imageProduk);
                                // Prices show only when the type is not 3 and harga is non-zero;
                                // otherwise all three price views are hidden.
                                if (selectedProduct.getJenisproduk() != 3 && selectedProduct.getHarga() != 0) {
                                    hargaText.setText("Rp. " + CurrencyFormatter.format(selectedProduct.getHarga()));
                                    hargaText.setVisibility(View.VISIBLE);
                                    try {
                                        // With promo on, for example harga 10000 and hargapromo
                                        // 9000, hargaText shows "Rp. " plus formatted 9000, and
                                        // hargaPromoText shows formatted 10000 struck through.
                                        if (selectedProduct.getPromo()) {
                                            hargaText.setText("Rp. " + CurrencyFormatter.format(selectedProduct.getHargapromo()));
                                            hargaPromoText.setText(CurrencyFormatter.format(selectedProduct.getHarga()));
                                            hargaPromoText.setPaintFlags(hargaPromoText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                            hargaPromoText.setVisibility(View.VISIBLE);
                                            promoText.setVisibility(View.VISIBLE);
                                        } else {
                                            hargaPromoText.setVisibility(View.GONE);
                                            promoText.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        hargaPromoText.setVisibility(View.GONE);
                                        promoText.setVisibility(View.GONE);
                                    }


                                } else {
                                    hargaText.setVisibility(View.GONE);
                                    hargaPromoText.setVisibility(View.GONE);
                                    promoText.setVisibility(View.GONE);
                                }

                        }
                    });
                } catch (Exception e) {
                    new SimpleDialog(context, R.drawable.alert_image, getString(R.string.produk_tidak_tersedia), getString(R.string.produk_belum_tersedia));
                }
            }

            @Override
            public Boolean onError(VolleyError error) {
                // A network error shows the same unavailable-product dialog as a parse failure.
                new SimpleDialog(context, R.drawable.alert_image, getString(R.string.produk_tidak_tersedia), getString(R.string.produk_belum_tersedia));
                return null;
            }
        }, 8);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Restores the number kept in the view model, for example after returning from the
            // contact picker, and puts the cursor at the end; any exception is ignored.
            if (viewModel.nomor.getValue() != null) {
                inputLayout.getEditText().setText(viewModel.nomor.getValue().toString());
                inputLayout.getEditText().setSelection(inputLayout.getEditText().getText().length());
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("title");
            kodeProduk = getArguments().getString("kodeproduk");
            // menu must be present, because onCreateView and the response handler call its methods
            // without null checks.
            menu = getArguments().getParcelable("menu");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Contact data is handled only for request code 22 with RESULT_OK and non-null data.
        if (resultCode == Activity.RESULT_OK && requestCode == 22) {
            if (data != null) {
                inputHelper.handleContactResult(data, inputLayout);
            }

        }
    }

    @Override
    public void onAttach(Context context) {
        // context is set before super.onAttach so it is available to everything that runs later,
        // including onCreateView and the request callbacks.
        this.context = context;
        super.onAttach(context);
        if (this.context instanceof OnProductSelectedListener) {
            productSelectedListener = (OnProductSelectedListener) this.context;
        }
    }

    /**
     * Called with the raw input text and the loaded product, which may be null.
     */
    public interface OnProductSelectedListener {
        void onProductSelected(String nomor, ProductModel produk);
    }

}
