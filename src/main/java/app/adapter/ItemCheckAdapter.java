/*
 * Shows a checkbox for each ItemCheckModel in a list supplied by the caller. Each toggle is
 * written straight back into that model, so any other holder of the same list sees the change.
 * Binding copies each model's checked state and title onto the recycled checkbox.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.ItemCheckModel;

import java.util.ArrayList;

public class ItemCheckAdapter extends RecyclerView.Adapter<ItemCheckAdapter.ItemCheckViewHolder> {

    /**
     * This is the caller's list reference, not a copy, so toggles change the caller's models.
     */
    public ArrayList<ItemCheckModel> items;

    public final class ItemCheckViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;

        public ItemCheckViewHolder(View v) {
            super(v);

            checkBox = v.findViewById(R.id.checkbox_item);

            // The listener is attached once per holder. Android also fires it when
            // onBindViewHolder calls setChecked and the state changes, so the model at that
            // position receives the value just bound.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int index = getAdapterPosition();
                    // Skips updates while the holder has no adapter position.
                    if (index != RecyclerView.NO_POSITION) {
                        items.get(index).setChecked(isChecked);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public ItemCheckViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_check, parent, false);
        return new ItemCheckViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemCheckViewHolder holder, int position) {
        ItemCheckModel i = items.get(position);
        // The checked state is set before the text, so the listener fires from this call whenever
        // the recycled box differs from the model.
        holder.checkBox.setChecked(i.getChecked());
        holder.checkBox.setText(i.getTitle());
    }

    public ItemCheckAdapter(ArrayList<ItemCheckModel> items) {
        this.items = items;
    }
}
