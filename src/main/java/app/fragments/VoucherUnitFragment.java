/*
 * Collects a list of voucher target numbers, one per row of a VoucherUnitAdapter. The list starts
 * with one empty row and gains another empty row each time the add button is pressed. The adapter
 * reports the current values to onValuesChanged, which stores them as targets on the
 * activity-scoped TransactionViewModel. When a row asks to scan, the barcode scanner opens with
 * CaptureActivity, beep disabled and a blank prompt, and the result goes to a ScanResultCallback
 * created with this fragment. The context kept in onAttach is used both for the theme and for the
 * adapter.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.CaptureActivity;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.utils.ThemeColors;

import java.util.ArrayList;

import app.callback.VoucherListener;
import app.adapter.VoucherUnitAdapter;
import app.callback.VoucherDialogListener;
import app.viewmodel.TransactionViewModel;
import app.callback.ScanResultCallback;

public class VoucherUnitFragment extends Fragment {
    public VoucherUnitAdapter adapter;
    public MaterialButton addButton;
    public ActivityResultLauncher<ScanOptions> scanLauncher;
    public TransactionViewModel viewModel;

    public Context context;
    public RecyclerView recyclerView;

    public static final int DEFAULT_MODE = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            KategoriMenuModel menu = getArguments().getParcelable("menu");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voucher_input_unit, container, false);
        this.recyclerView = view.findViewById(R.id.voucher_input_recycler_view);
        this.addButton = view.findViewById(R.id.voucher_add_input_btn);
        this.viewModel = new ViewModelProvider(requireActivity()).get(TransactionViewModel.class);

        // Uses the context stored in onAttach, which the framework sets before onCreateView runs.
        ThemeColors.applyTheme(this.context, this.addButton);

        this.adapter = new VoucherUnitAdapter(
            new ArrayList<>(),
            this.context,
            new VoucherListener() {
                @Override
                public void onValuesChanged(ArrayList<String> values) {
                    // targets is replaced by the list the adapter reports each time its values
                    // change.
                    viewModel.targets = values;
                }
            },
            new VoucherDialogListener() {
                @Override
                public void onScanPressed(Context context) {
                    ScanOptions options = new ScanOptions();
                    options.addExtra("BEEP_ENABLED", Boolean.FALSE);
                    options.addExtra("PROMPT_MESSAGE", " ");
                    options.setCaptureActivity(CaptureActivity.class);
                    // All rows share this one launcher, so each scan goes to the same
                    // ScanResultCallback whichever row requested it.
                    scanLauncher.launch(options);
                }
            }
        );
        this.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes straight into the adapter's values list, so the new row starts empty. For
                // example, with one row, size becomes 2 and the new row sits at position 1.
                adapter.values.add("");
                int position = adapter.values.size() - 1;
                // notify the adapter that one row was inserted at the end
                adapter.notifyItemInserted(position);
            }
        });

        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        this.recyclerView.setAdapter(this.adapter);
        // Adds the first empty row after the adapter is attached. The list starts empty, so
        // position is 0 and the range notified is a single item at 0.
        this.adapter.values.add("");
        int position = this.adapter.values.size() - 1;
        this.adapter.notifyItemRangeChanged(position, 1);

        return view;
    }

    public VoucherUnitFragment() {
        // The launcher is registered in the constructor because registerForActivityResult must be
        // called before the fragment is created.
        this.scanLauncher = registerForActivityResult(new ScanContract(), new ScanResultCallback(5, this));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
