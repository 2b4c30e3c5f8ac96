/*
 * Collects a destination number, matches it against the operators bound to this page, and hands
 * the number and matching operators to the host activity. The layout is data-bound to an
 * activity-scoped TransactionViewModel, whose nomor value is copied back into the input on every
 * resume. bindOperators stores the operator list, adds an OperatorFilterWatcher to the input and
 * draws one icon for each distinct operator image. It reads inputLayout, so it can only run after
 * onCreateView. A contact picker can fill the input from a chosen contact.
 */
package app.transaksi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.binding.TransaksiFragmentNomorBinding;
import app.dialog.SimpleDialog;
import app.util.TextInputUtils;
import app.request.ServiceLocator;
import app.transaction.InputFieldHelper;
import app.viewmodel.TransactionViewModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.utils.ContactPicker;
import com.m23.iendipulsarelod.utils.OperatorFilterWatcher;
import com.m23.iendipulsarelod.utils.ThemeColors;
import com.m23.iendipulsarelod.widgets.edittext.TujuanTransaksiEditText;

import java.util.ArrayList;
import java.util.Objects;

public class PhoneNumberFragment extends NomorSuggestionFragment {

	public TransactionViewModel viewModel;

	public LinearLayout operatorsContainer;

	public MaterialButton submitButton;

	/**
	 * This is the host activity when it implements NumberSubmitListener, otherwise null; a null
	 * listener makes a valid submit do nothing.
	 */
	public NumberSubmitListener listener;

	/**
	 * Null until bindOperators runs; submit filters this list unless skipOperatorCheck is set.
	 */
	public ArrayList<OperatorModel> operators;

	public OperatorFilterWatcher operatorFilter;

	public TransaksiFragmentNomorBinding binding;

	/**
	 * When TRUE, submit skips operator filtering and passes the whole stored list, which may still
	 * be null.
	 */
	public Boolean skipOperatorCheck = Boolean.FALSE;

	public ContactPicker contactPicker;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

		// binding the fragment layout into current scope
		binding = DataBindingUtil.inflate(inflater, R.layout.transaksi_fragment_nomor, container, false);
		rootView = binding.getRoot();
		// The activity is the lifecycle owner, matching the activity scope of the view model
		// below.
		binding.setLifecycleOwner(requireActivity());

		// initial the model
		viewModel = new ViewModelProvider(requireActivity()).get(TransactionViewModel.class);
		binding.setViewModel(viewModel);

		// elements
		inputLayout = rootView.findViewById(R.id.input_nomor);
		operatorsContainer = rootView.findViewById(R.id.operators_container);
		submitButton = rootView.findViewById(R.id.nomor_transaksi_btn);
		ServiceLocator.get(context);

		// apply theme to the button
		ThemeColors.applyButtonTheme(context, submitButton);

		// apply theme to the input
		ThemeColors.applyInputTheme(context, inputLayout);
		// configure the input for the menu
		InputFieldHelper.applyInputType(menu, inputLayout);
		EditText editText = inputLayout.getEditText();
		Objects.requireNonNull(editText);
		// The cast requires the layout's edit text to be a TujuanTransaksiEditText; any other type
		// throws ClassCastException here.
		InputFieldHelper.setInputCallback((TujuanTransaksiEditText) editText);

		// use the menu's button text when it is set
		if (menu.getTombol_text() != null) {
			submitButton.setText(menu.getTombol_text());
		}

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Editable editable = inputLayout.getEditText().getText();
				Objects.requireNonNull(editable);

				String inputVald = ((Editable) editable).toString();

				boolean inputInvalid = false;

				int inputLength = inputVald.length();

				// Inputs shorter than 3 characters are ignored with no message, e.g. "08" does
				// nothing while "081" goes on.
				if (inputLength < 3) {
					inputInvalid = true;
				}

				if (inputInvalid) {
					return;
				}

				if (skipOperatorCheck) {

					if (null != listener) {
						listener.onNumberSubmitted(String.valueOf(inputLayout.getEditText().getText()), operators);
					}

				} else {
					// Keeps only the operators that fit the typed number; the listener gets this
					// narrowed list, not the full one.
					ArrayList<OperatorModel> validOperators = OperatorFilterWatcher.filterOperators(
							TextInputUtils.getText(inputLayout),
							operators
					);


					if (validOperators.size() == 0) {
						// With no match, a SimpleDialog is built with the no-operator message and
						// the listener is not called.
						new SimpleDialog(
								context,
								R.drawable.alert_image,
								"Operator Tidak Ada",
								"Maaf, Operator Untuk Nomor Tujuan Tidak Tersedia. Mohon Periksa Kembali Nomor Tujuan"
						);
					} else {
						if (null != listener) {
							listener.onNumberSubmitted(String.valueOf(inputLayout.getEditText().getText()), validOperators);
						}
					}
				}
			}
		});


		// The picker is given this fragment, so its result returns through onActivityResult below.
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

		if (operators != null) {
			// Redraws the stored operators when the page comes back, since the view may have been
			// rebuilt.
			bindOperators(operators);
		}

		// Any exception here, e.g. from a missing edit text, is swallowed and the input keeps its
		// text.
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
		if (arguments != null) {
			arguments.getString("title");
			// The title is read and not kept; only the menu is stored for onCreateView.
			menu = getArguments().getParcelable("menu");
		}
	}

	public static PhoneNumberFragment newInstance(KategoriMenuModel data,
												  String title) {
		PhoneNumberFragment fragment = new PhoneNumberFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putParcelable("menu", data);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Must be called after onCreateView has set inputLayout; the watcher is built on the same list
	 * stored in this.operators.
	 */
	public final void bindOperators(ArrayList<OperatorModel> operators) {

		this.operators = operators;

		TextInputEditText nomorEditor = (TextInputEditText) inputLayout.getEditText();

		// the filter results are not used here
		OperatorFilterWatcher.Listener operatorFilterListener = new OperatorFilterWatcher.Listener() {
		};

		operatorFilter = new OperatorFilterWatcher(this.operators, operatorFilterListener);
		inputLayout.getEditText().addTextChangedListener(operatorFilter);

		renderOperators(operators);
	}

	public final void renderOperators(ArrayList<OperatorModel> operators) {

		// Old icons are removed first, so repeated calls do not stack duplicates.
		this.operatorsContainer.removeAllViews();

		ArrayList<String> urlList = new ArrayList<String>();

		// The loop stops at the first null operator or missing or "null" image url; a repeated url is skipped.
		// With urls [A, B, A, C], A, B and C are each shown once.
		for (OperatorModel operator : operators) {

			if (operator == null) {
				break;
			}

			if (operator.getOperatorurlimage() == null) {
				break;
			}

			if (operator.getOperatorurlimage().equals("null")) {
				break;
			}

			if (urlList.contains(operator.getOperatorurlimage())) {
				continue;
			}

			ImageView iconView = new ImageView(context);
			// Each icon is 75 by 75 pixels.
			iconView.setLayoutParams(new ViewGroup.LayoutParams(75, 75));

			// The url is recorded before loading, so a url whose load throws still counts as shown
			// and later copies are skipped.
			urlList.add(operator.getOperatorurlimage());

			try {
				// DiskCacheStrategy.NONE makes Glide fetch each icon without using its disk cache.
				RequestBuilder<Drawable> request = Glide.with(this.operatorsContainer)
						.load(operator.getOperatorurlimage())
						.diskCacheStrategy(DiskCacheStrategy.NONE);
				request.into(iconView);
				this.operatorsContainer.addView(iconView);
			} catch (Exception e) {

			}
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK result with request code 22 and non-null data reaches the contact picker,
		// which writes into inputLayout.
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
		// The host is used as the listener only if it implements NumberSubmitListener.
		listener = (attached instanceof NumberSubmitListener) ? (NumberSubmitListener) attached : null;
	}

	public interface NumberSubmitListener {
		void onNumberSubmitted(String phoneNumber, ArrayList<OperatorModel> validOperators);
	}
}
