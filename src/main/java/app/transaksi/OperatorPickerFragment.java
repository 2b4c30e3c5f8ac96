/*
 * A fragment where the user types or picks a destination number and chooses an operator for the
 * current menu. onCreateView sets up the number field for the menu, fetches the menu's operators,
 * fills OperatorListAdapter on the UI thread, and narrows that list through the adapter's prefix
 * filter as text is typed. Tapping an operator hands the entered number and the operator to the
 * host activity. The end icon starts a contact pick whose result onActivityResult writes into the
 * field, and onResume restores a number held in the activity-scoped TransactionViewModel.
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

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.responses.GetOperatorsResponse;
import com.m23.iendipulsarelod.utils.ContactPicker;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.ThemeColors;
import com.m23.iendipulsarelod.widgets.edittext.TujuanTransaksiEditText;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

import app.adapter.OperatorListAdapter;
import app.binding.ViewModelInputBinding;
import app.callback.JsonResponseCallback;
import app.dialog.SimpleDialog;
import app.transaction.InputFieldHelper;
import app.request.ServiceLocator;
import app.request.CommandRequest;
import app.viewmodel.TransactionViewModel;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

public class OperatorPickerFragment extends NomorSuggestionFragment
{
    public ViewModelInputBinding binding;
    public TransactionViewModel viewModel;
    /**
     * Assigned in onAttach only when the host implements OperatorSelectListener. It must be
     * non-null by the time an operator is tapped.
     */
    public OperatorSelectListener listener;
    public RecyclerView operatorRecyclerView;
    public RequestQueue apiClient;
    public OperatorListAdapter operatorAdapter;
    public ContactPicker pickerHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.transaksi_fragment_nomor_pilih_operator, container, false);
        rootView = binding.getRoot();
        binding.setLifecycleOwner(requireActivity());
        // Scoped to the activity, so viewModel.nomor read in onResume is shared with any other
        // user of this view model in the same activity.
        viewModel = new ViewModelProvider(requireActivity()).get(TransactionViewModel.class);
        binding.setViewModel(viewModel);
        operatorRecyclerView = rootView.findViewById(R.id.recyclerview_operator);
        apiClient = ServiceLocator.getInstance(context).apiClient;

        // inputLayout is the inherited field that onActivityResult and onResume also use.
        inputLayout = rootView.findViewById(R.id.nomor_input_text);
        ThemeColors.applyInputTheme(context, inputLayout);
        InputFieldHelper.applyInputType(menu, inputLayout);
        EditText editText = inputLayout.getEditText();
        // Throws here if the layout has no EditText, before the cast to TujuanTransaksiEditText
        // below.
        Objects.requireNonNull(editText);
        InputFieldHelper.setInputCallback((TujuanTransaksiEditText) editText);

        operatorAdapter = new OperatorListAdapter(new OperatorListAdapter.OperatorSelectListener()
        {
            @Override
            public void onOperatorSelected(OperatorModel operator)
            {
                // The number is read when the tap happens, so it is whatever the field holds then,
                // possibly empty.
                listener.onOperatorSelected(inputLayout.getEditText().getText().toString(), operator);
            }
        });
        operatorRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        operatorRecyclerView.setAdapter(operatorAdapter);


        new CommandRequest(menu.getOperators(), context, apiClient, new JsonResponseCallback()
        {
            @Override
            public void onResponse(JSONObject object)
            {
                try
                {
                    final GetOperatorsResponse response = new GetOperatorsResponse(object, context);
                    // Operators are shown only when success is true. Otherwise the adapter is left
                    // as it was.
                    if ((Boolean) response.success)
                    {
                        ((Activity)context).runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Keeps a full copy so filtering can start from every operator
                                operatorAdapter.operators = response.operators;
                                operatorAdapter.filteredOperators = new ArrayList<>(operatorAdapter.operators);
                                // Clearing isLoading lets afterTextChanged below start filtering.
                                operatorAdapter.isLoading = false;
                                operatorAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                catch (Exception e)
                {
                    ErrorReporter.reportError(context, "TransaksiNominalPilihProdukFragment GetOperatorsRequest()", e);
                    new SimpleDialog(context, R.string.terjadi_kesalahan, R.string.request_exception);
                }
            }

            @Override
            public Boolean onError(VolleyError error)
            {
                return false;
            }
        });

        inputLayout.getEditText().addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Text typed before the operators arrive is not filtered until the next edit after
                // loading finishes.
                if(!operatorAdapter.isLoading)
                {
                    String text = s.toString();
                    operatorAdapter.prefixFilter.filter(text);
                }
            }
        });

        // The fragment is passed in so that the pick's result returns to onActivityResult here.
        pickerHelper = new ContactPicker(OperatorPickerFragment.this, context);
        inputLayout.setEndIconOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pickerHelper.requestContactPermission();
            }
        });

        setupNomorView();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            // menu is read without checking the key, so an absent "menu" sets it to null, and
            // onCreateView then dereferences it.
            menu = getArguments().getParcelable("menu");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the contact pick started through the end icon
        if (resultCode == Activity.RESULT_OK && requestCode == 22 && data != null)
            pickerHelper.handleContactResult(data, inputLayout);
    }

    @Override
    public void onAttach(Context context)
    {
        this.context = context;
        super.onAttach(context);
        if (this.context instanceof OperatorSelectListener)
            listener = (OperatorSelectListener) this.context;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        try
        {
            // If viewModel.nomor holds a value, it is written back into the field with the cursor
            // at the end. Any exception here, for example a view model not yet created, is
            // ignored.
            if(viewModel.nomor.getValue() != null)
            {
                inputLayout.getEditText().setText(viewModel.nomor.getValue().toString());
                inputLayout.getEditText().setSelection(inputLayout.getEditText().getText().length());
            }
        }
        catch(Exception ignored){ }
    }

    public interface OperatorSelectListener
    {
        void onOperatorSelected(String target, OperatorModel operator);
    }
}
