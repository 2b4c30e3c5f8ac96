/*
 * Collects a voucher number range through two text fields, start and end, each filled by typing or
 * by scanning a barcode. Every text change copies the field's text into startNumber or endNumber
 * on the activity-scoped TransactionViewModel, so other screens of that activity read the latest
 * values without asking this fragment. Tapping a field's end icon records the field in activeField
 * and opens the barcode scanner with CaptureActivity, beep disabled and a blank prompt. The scan
 * result is delivered to a ScanResultCallback created with this fragment.
 */
package app.fragments;

import app.util.TextInputUtils;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.CaptureActivity;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;

import app.callback.ScanResultCallback;
import app.viewmodel.TransactionViewModel;

public class VoucherRangeFragment extends Fragment {
    public TextInputLayout inputStart;
    public TextInputLayout inputEnd;
    /**
     * 0 means the start field and 1 means the end field. It is set just before each scan launch,
     * so it always names the field whose scan icon was tapped last.
     */
    public int activeField = 0;
    public TransactionViewModel viewModel;
    public static final int DEFAULT_MODE = 0;

    public ActivityResultLauncher<ScanOptions> scanLauncher;

    public VoucherRangeFragment() {
        // registerForActivityResult must be called before the fragment is created, which is why
        // the launcher is registered in the constructor and not in onCreateView.
        this.scanLauncher = registerForActivityResult(new ScanContract(), new ScanResultCallback(11, this));
    }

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
        View view = inflater.inflate(R.layout.fragment_voucher_input_range, container, false);
        // The view model comes from requireActivity() rather than from this fragment, so
        // startNumber and endNumber are written to that shared instance.
        this.viewModel = new ViewModelProvider(requireActivity()).get(TransactionViewModel.class);

        this.inputStart = view.findViewById(R.id.nomor_input_awal);
        this.inputEnd = view.findViewById(R.id.nomor_input_akhir);

        // getEditText() returns null when the layout holds no EditText. In that case no watcher is
        // added, and typing never reaches the view model.
        if (this.inputStart.getEditText() != null) {
            this.inputStart.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // onTextChanged fires for every change, including text set from code, so the
                    // view model mirrors the field whether the text was typed or inserted.
                    viewModel.startNumber = TextInputUtils.getText(inputStart);
                }

                @Override
                public void afterTextChanged(Editable s) {}
            });
        }

        if (this.inputEnd.getEditText() != null) {
            this.inputEnd.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Same as the start field, but written to endNumber.
                    viewModel.endNumber = TextInputUtils.getText(inputEnd);
                }

                @Override
                public void afterTextChanged(Editable s) {}
            });
        }

        this.inputStart.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeField = 0;
                ScanOptions options = new ScanOptions();
                options.addExtra("BEEP_ENABLED", Boolean.FALSE);
                options.addExtra("PROMPT_MESSAGE", " ");
                options.setCaptureActivity(CaptureActivity.class);
                scanLauncher.launch(options);
            }
        });

        this.inputEnd.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the end field before launching, so the scanner is opened the same way for
                // both fields and only activeField differs.
                activeField = 1;
                ScanOptions options = new ScanOptions();
                options.addExtra("BEEP_ENABLED", Boolean.FALSE);
                options.addExtra("PROMPT_MESSAGE", " ");
                options.setCaptureActivity(CaptureActivity.class);
                scanLauncher.launch(options);
            }
        });

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }
}
