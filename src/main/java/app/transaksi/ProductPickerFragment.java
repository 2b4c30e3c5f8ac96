/*
 * Lets the user type a destination number and pick a product from a list on one screen, then
 * passes the number, product and its operator to the host activity. Every change to the input
 * filters the product adapter, and on resume the input is restored from the activity-scoped
 * TransactionViewModel. Tapping a product checks that the number has at least four characters. It
 * then searches operators for one whose id matches the product's operator id and calls the
 * listener with it. operators is a public field that has to be set before a product is tapped.
 */
package app.transaksi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OperatorProductAdapter;
import app.binding.TujuanInputBaseBinding;
import com.m23.iendipulsarelod.models.common.ListItem;
import app.util.TextInputUtils;
import app.callback.ItemClickListener;
import app.request.ServiceLocator;
import app.transaction.InputFieldHelper;
import app.viewmodel.TransactionViewModel;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;
import com.m23.iendipulsarelod.utils.ContactPicker;
import com.m23.iendipulsarelod.utils.ThemeColors;
import com.m23.iendipulsarelod.widgets.edittext.TujuanTransaksiEditText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public class ProductPickerFragment extends NomorSuggestionFragment {

	public TransactionViewModel viewModel;

	public OperatorProductAdapter<ProductModel> productAdapter;

	public RecyclerView productRecyclerView;

	public TujuanInputBaseBinding binding;

	/**
	 * Set from the host activity in onAttach; null when the host does not implement
	 * ProductSelectListener.
	 */
	public ProductPickerFragment.ProductSelectListener listener;

	/**
	 * Not assigned in this class; the product click handler iterates it, so it must be set before
	 * any tap.
	 */
	public ArrayList<OperatorModel> operators;

	public ContactPicker contactPicker;

	/**
	 * Copied into the input when the view is built, with the cursor placed at its end, e.g. "0812"
	 * puts it at position 4.
	 */
	public String savedNumber = "";

	public static final int defaultIndex = 0;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

		binding = DataBindingUtil.inflate(inflater, R.layout.transaksi_fragment_nomor_pilih_produk, container, false);
		rootView = binding.getRoot();
		binding.setLifecycleOwner(requireActivity());

		// view model scoped to the activity
		viewModel = new ViewModelProvider(requireActivity()).get(TransactionViewModel.class);
		binding.setViewModel(viewModel);

		productRecyclerView = rootView.findViewById(R.id.produk_recycler_view);
		inputLayout = rootView.findViewById(R.id.input_nomor);

		inputLayout.getEditText().setText(savedNumber);
		inputLayout.getEditText().setSelection(savedNumber.length());

		ThemeColors.applyInputTheme(context, inputLayout);
		InputFieldHelper.applyInputType(menu, inputLayout);
		EditText editText = inputLayout.getEditText();
		Objects.requireNonNull(editText);
		InputFieldHelper.setInputCallback((TujuanTransaksiEditText) editText);
		ServiceLocator.get(context);
		ItemClickListener<ProductModel> clicklisteners;
		clicklisteners = new ItemClickListener<ProductModel>() {

			@Override
			public void onItemClick(ListItem<ProductModel> item) {

				// the number needs at least 4 digits before a product can be chosen
				ArrayList<String> errors = new ArrayList<>();
				EditText numberText = inputLayout.getEditText();
				Objects.requireNonNull(numberText);
				// With "081" the length is 3 and the error is shown; "0812" clears it. A null text
				// skips the length check and also clears the error.
				if (numberText.getText() != null && TextInputUtils.getLength(inputLayout) < 4) {
					inputLayout.setError("Nomor Minimal 4 Digit");
					errors.add("Nomor Minimal 4 Digit");
				} else {
					inputLayout.setError(null);
				}

				// The list only ever holds the single length message, so this is false exactly
				// when the number is too short.
				boolean isValid = errors.size() == 0;

				if (!isValid) {
					return;
				}

				// A linear search for the first operator whose id equals the product's. If no
				// operator matches, or the product's operator id is null, it returns without
				// calling the listener.
				Iterator iterator = operators.iterator();
				do {
					if (iterator.hasNext() == false) {
						return;
					}
					OperatorModel operator = (OperatorModel) iterator.next();
					ProductModel product = (ProductModel) item.value;
					if (product.getOperatorid() == null ||
							!((ProductModel) item.value).getOperatorid().equals(operator.getOperatorid())) {

					} else {
						// Only the first matching operator is passed; later operators with the
						// same id are never reached.
						listener.onSubmit(
								TextInputUtils.getText(inputLayout),
								(ProductModel) item.value,
								operator
						);
						return;
					}
				} while (true);
			}

		};
		productAdapter = new OperatorProductAdapter<>(
				context,
				clicklisteners,
				menu
		);

		// Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
		productRecyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
		productRecyclerView.setAdapter(productAdapter);
		inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// abort filtering when the adapter is loading products
				if (productAdapter.loading) {
					return;
				}

				String query = s.toString();

				// The whole number input is used as the filter query.
				productAdapter.filter.filter(query);
			}
		});

		this.contactPicker = new ContactPicker(this, context);

		this.inputLayout.setEndIconOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contactPicker.requestContactPermission();
			}
		});

		setupNomorView();

		return rootView;
	}

	@Override
	public final void onResume() {
		super.onResume();

		// Any exception while restoring, e.g. a missing edit text, is swallowed and the input
		// keeps its text.
		try {
			if (viewModel.nomor.getValue() != null) {
				inputLayout.getEditText().setText(viewModel.nomor.getValue().toString());
				inputLayout.getEditText().setSelection(inputLayout.getEditText().getText().length());
			}
		} catch (Exception e) {

		}
	}

	@Override
	public final void onCreate(Bundle d) {
		super.onCreate(d);
		Bundle arguments = getArguments();
		// menu is replaced only when the arguments hold a "menu" entry.
		if (arguments != null && arguments.containsKey("menu")) {
			menu = getArguments().getParcelable("menu");
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK
				&& requestCode == 22
				&& data != null) {
			this.contactPicker.handleContactResult(data, inputLayout);
		}
	}

	@Override
	public final void onAttach(Context context) {
		this.context = context;
		super.onAttach(context);
		Context attached = this.context;
		// The host is used as the listener only if it implements ProductSelectListener.
		listener = (attached instanceof ProductPickerFragment.ProductSelectListener) ? (ProductPickerFragment.ProductSelectListener) attached : null;
	}

	public interface ProductSelectListener {
		void onSubmit(String phoneNumber, ProductModel product, OperatorModel operator);
	}
}
