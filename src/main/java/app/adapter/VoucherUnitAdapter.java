/*
 * Shows one text input for each string in values and keeps values in step with what the user
 * types. Each edit is written into values at the row's position, and the whole list is passed to
 * VoucherListener.onValuesChanged. Tapping a field's end icon records that row in activeIndex and
 * calls VoucherDialogListener.onScanPressed with the adapter's context.
 */
package app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.m23.iendipulsarelod.R;

import java.util.ArrayList;

import app.callback.VoucherDialogListener;
import app.callback.VoucherListener;

public final class VoucherUnitAdapter extends RecyclerView.Adapter {
    public VoucherUnitAdapter(ArrayList<String> values, Context context, VoucherListener listener, VoucherDialogListener dialogListener) {
        // values is the caller's own list, not a copy, so edits written by the watchers change the
        // caller's list too.
        this.values = values;
        this.context = context;
        this.listener = listener;
        this.dialogListener = dialogListener;
    }

    public final class VoucherViewHolder extends RecyclerView.ViewHolder {
        public TextInputLayout inputLayout;

        public VoucherViewHolder(View itemView) {
            super(itemView);

            inputLayout = itemView.findViewById(R.id.nomor_input_text);
            // Every created holder adds its layout here in creation order. Nothing here removes
            // them, so the list follows holders, not adapter positions.
            inputLayouts.add(inputLayout);

            // The text watcher and end-icon listener are attached only when the layout holds an
            // EditText.
            if (inputLayout.getEditText() != null) {
                inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override
                    public void afterTextChanged(Editable editable) {}
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        int position = getAdapterPosition();
                        if (position == -1) return;
                        // Writes the field's current text into this row's slot. At -1 the holder
                        // has no adapter position and the edit is not recorded.
                        values.set(position, inputLayout.getEditText().getText().toString());

                        ((VoucherListener) listener).onValuesChanged(values);
                    }
                });

                inputLayout.setEndIconOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the row whose scan icon was tapped; getAdapterPosition can return
                        // -1 here, and -1 is stored as is.
                        activeIndex = getAdapterPosition();
                        ((VoucherDialogListener) dialogListener).onScanPressed(context);
                    }
                });
            }
        }
    }

    public ArrayList<TextInputLayout> inputLayouts = new ArrayList<>();
    /**
     * Stays at 0 until a scan icon is tapped.
     */
    public int activeIndex = 0;

    public ArrayList<String> values;
    public Context context;
    public VoucherListener listener;
    public VoucherDialogListener dialogListener;

    @Override
    public int getItemCount() {
        return values.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View pulsaView = LayoutInflater.from(parent.getContext()).inflate(R.layout.input_voucher_unit, parent, false);
        return new VoucherUnitAdapter.VoucherViewHolder(pulsaView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VoucherUnitAdapter.VoucherViewHolder voucherHolder = (VoucherUnitAdapter.VoucherViewHolder) holder;
        // setText also runs the holder's TextWatcher. When the holder has a position, the watcher
        // writes the same value back and calls onValuesChanged.
        voucherHolder.inputLayout.getEditText().setText(values.get(position));
    }
}
