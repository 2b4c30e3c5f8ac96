/*
 * Collects a destination number and a free amount, loads an operator's products, and when a
 * product is tapped, validates both inputs and passes a built product code to the host. onCreate
 * reads the operator, number and menu arguments. onCreateView wires the inputs and either requests
 * products for the given operator directly, or first fetches the menu's operators and uses the
 * first one. The activity-scoped TransactionViewModel's nomor value refills the number field on
 * each resume, and a picked contact fills it through onActivityResult. menu, context, inputLayout
 * and rootView are inherited from NomorSuggestionFragment.
 */
package app.transaksi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;
import com.m23.iendipulsarelod.models.responses.GetOperatorsResponse;
import com.m23.iendipulsarelod.utils.ContactPicker;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.ThemeColors;
import com.m23.iendipulsarelod.utils.ThousandsSeparatorWatcher;
import com.m23.iendipulsarelod.widgets.edittext.TujuanTransaksiEditText;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

import app.adapter.ProductAdapter2;
import app.binding.TransaksiFragmentNominalPilihProdukBinding;
import app.dialog.SimpleDialog;
import app.util.CurrencyFormatter;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import app.util.TextInputUtils;
import app.callback.JsonResponseCallback;
import app.callback.NominalPickListener;
import app.callback.OperatorPickListener;
import app.request.ServiceLocator;
import app.request.AccountApiRequest;
import app.request.CommandRequest;
import app.transaction.InputFieldHelper;
import app.viewmodel.TransactionViewModel;

public class NominalProductPickerFragment extends NomorSuggestionFragment
{
	public static final int defaultIndex = 0;
	public NominalPickListener callback;
	public TextInputLayout searchInput;
	public RecyclerView productList;
	public ProductAdapter2 productAdapter;
	public OperatorModel operator;
	/**
	 * Defaults to empty so that setText and setSelection(length) in onCreateView work when no
	 * "nomor" argument is given.
	 */
	public String initialNumber = "";
	public TextInputLayout nominalInput;

	public ContactPicker contactPicker;
	public RequestQueue requestQueue;
	public boolean isSelectable = true;
	public TransaksiFragmentNominalPilihProdukBinding binding;
	public TransactionViewModel viewModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.transaksi_fragment_nominal_pilih_produk, container, false);
		rootView = binding.getRoot();
		// The view model is taken from the activity's ViewModelProvider, so the same
		// TransactionViewModel instance is shared by every fragment of that activity.
		binding.setLifecycleOwner(requireActivity());
		viewModel = new androidx.lifecycle.ViewModelProvider(requireActivity()).get(TransactionViewModel.class);
		binding.setViewModel(viewModel);

		productList = (RecyclerView) rootView.findViewById(R.id.produk_recycler_view);
		inputLayout = rootView.findViewById(R.id.input_nomor);
		nominalInput = rootView.findViewById(R.id.input_nominal);

		inputLayout.getEditText().setText(initialNumber);
		inputLayout.getEditText().setSelection(initialNumber.length());


		searchInput = (TextInputLayout) rootView.findViewById(R.id.cari_input_text);

		ThemeColors.applyInputsTheme(context, new TextInputLayout[] {inputLayout, nominalInput});
		InputFieldHelper.applyInputType(menu, inputLayout);
		EditText editText = inputLayout.getEditText();
		Objects.requireNonNull(editText);
		// The cast requires the number field's EditText to be a TujuanTransaksiEditText.
		InputFieldHelper.setInputCallback((TujuanTransaksiEditText) editText);
		if(menu.getSecond_input() != null)
			nominalInput.setHint(menu.getSecond_input());

		// getNominal strips commas from this field, so separators added here never reach the
		// integer parse or the product code.
		nominalInput.getEditText()
			.addTextChangedListener(new ThousandsSeparatorWatcher((TextInputEditText) nominalInput.getEditText()));

		requestQueue = ServiceLocator.getInstance(context).requestQueue;

		productAdapter = new ProductAdapter2(context, new OperatorPickListener()
		{
			@Override
			public void onPick(ProductModel productModel, OperatorModel operatorModel)
			{
				// Every failed check adds its message here; the callback runs only when the list
				// stays empty.
				ArrayList<String> errors = new ArrayList<>();
				// The destination must be at least 4 characters long as measured by
				// TextInputUtils.getLength.
				if (inputLayout.getEditText().getText() != null && TextInputUtils.getLength(inputLayout) < 4)
				{
					String error = "Tujuan Minimal 4 Digit";
					inputLayout.setError(error);
					errors.add(error);
				} else inputLayout.setError(null);
				String msgBatas;
				if(getNominal() != null && getNominal().length() < 1)
				{
					String error = "Nominal Minimal 1 Digit";
					nominalInput.setError(error);
					errors.add(error);
				} else nominalInput.setError(null);

				try
				{
					// The range checks run only if the amount has no error yet. For example, with
					// a minimum of 10000, typing "5,000" gives "5000", which parses to 5000 <
					// 10000 and sets the "Minimal" error.
					if(nominalInput.getError() == null && Integer.parseInt(getNominal()) < menu.getNominal_min()) {
						msgBatas = "Minimal " + CurrencyFormatter.format(menu.getNominal_min());
						nominalInput.setError(msgBatas);
						errors.add(msgBatas);
					}
					if(nominalInput.getError() == null && Integer.parseInt(getNominal()) > menu.getNominal_max())
					{
						msgBatas = "Maximal " + CurrencyFormatter.format(menu.getNominal_max());
						nominalInput.setError(msgBatas);
						errors.add(msgBatas);
					}
				} catch(Exception e) {
					if(nominalInput.getError() == null)
					{
						msgBatas = "Maximal " + CurrencyFormatter.format(menu.getNominal_max());
						nominalInput.setError(msgBatas);
						errors.add(msgBatas);
					}
				}

				if(errors.size() == 0)
				{
					if(callback != null) {
						final String tujuan = TextInputUtils.getText(inputLayout);
						final String nominal = getNominal();
						// The default format puts the amount before the destination. For example,
						// destination "1234" and amount "50000" give "50000@1234"; a menu format
						// can order them differently.
						String inputFormat = menu.getInput_format() != null ? menu.getInput_format() : "<input2>@<input1>";

						final String productCodeFormat = inputFormat
							.replace("<input1>", tujuan)
							.replace("<input2>", nominal);

						callback.onNominalPicked(productCodeFormat, productModel, operatorModel);
					}
				}
			}
		}, menu);

		productAdapter.showPrices = isSelectable;
		productList.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(context, 1, false));
		productList.setAdapter(productAdapter);

		// A known operator goes straight to the product request; otherwise the menu's operators
		// are fetched first.
		if(operator != null) {
			new AccountApiRequest(operator.getOperatorid(), context,
				requestQueue, new ProdukByOperatorCallback3(this), 8);
		} else {
			new CommandRequest(menu.getOperators(), context, requestQueue,
				new JsonResponseCallback()
			{
				@Override
				public Boolean onError(VolleyError error)
				{
					return false;
				}

				@Override
				public void onResponse(JSONObject response)
				{
					try {
						GetOperatorsResponse getOperatorsResponse = new GetOperatorsResponse(response, context);
						// Only the first operator is used. An empty list throws here and ends in
						// the error report and generic dialog below.
						NominalProductPickerFragment.this.operator = getOperatorsResponse.operators.get(0);
						new AccountApiRequest(operator.getOperatorid(), context,
							requestQueue, new ProdukByOperatorCallback3(NominalProductPickerFragment.this), 8);
					} catch (Exception e) {
						ErrorReporter.reportError(context, "TransaksiNominalPilihProdukFragment GetOperatorsRequest()",
							e);
						new SimpleDialog(context, R.string.terjadi_kesalahan, R.string.request_exception);
					}
				}
			});
		}

		contactPicker = new ContactPicker(this, context);
		// The number field's end icon starts the contact permission request through the picker;
		// the picked contact comes back in onActivityResult.
		inputLayout.setEndIconOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				contactPicker.requestContactPermission();
			}
		});

		setupNomorView();

		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		try {
			// Overwrites the field, including initialNumber or typed text, with the shared nomor
			// whenever it is set. Anything thrown is swallowed so resume continues.
			if(viewModel.nomor.getValue() != null) {
				inputLayout.getEditText().setText(viewModel.nomor.getValue().toString());
				inputLayout.getEditText().setSelection(inputLayout.getEditText().getText().length());
			}
		} catch (Exception e) {}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			// Each argument is optional here, but onCreateView dereferences menu without a check.
			if(getArguments().containsKey("operator")) {
				operator = getArguments().getParcelable("operator");
			}

			if(getArguments().containsKey("nomor")) {
				initialNumber = getArguments().getString("nomor");
			}

			if(getArguments().containsKey("menu")) {
				menu = getArguments().getParcelable("menu");
			}
		}
	}

	/**
	 * Returns the raw text without commas and performs no trimming or validation, e.g. "25,000"
	 * becomes "25000".
	 */
	public String getNominal() {
		String val = String.valueOf(nominalInput.getEditText().getText());
		val = val.replace(",", "");

		return val;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK)
		{
			// Only request code 22 with non-null data is handed to the contact picker, which
			// writes into the number field.
			if(requestCode == 22 && data != null) {
				contactPicker.handleContactResult(data, inputLayout);
			}
		}
	}

	@Override
	public void onAttach(Context context)
	{
		this.context = context;
		super.onAttach(context);
		// When the host does not implement NominalPickListener, callback stays null and onPick
		// validates but sends nothing.
		if (this.context instanceof NominalPickListener)
		{
			callback = (NominalPickListener) this.context;
		}
	}
}
