/*
 * Displays operators in a RecyclerView, first as six shimmering placeholder rows and then, once
 * isLoading is cleared, as the entries of filteredOperators with name and logo. Two filters share
 * the same publish step. Both read the full operators list, then clear and refill
 * filteredOperators in place before refreshing the view. One filter matches typed text against
 * each operator's prefixes and the other against names. Nothing in this class assigns operators or
 * filteredOperators, so the owner must set both before clearing the flag or running a filter. A
 * tap on a loaded row reports the operator at that position in the filtered list to the listener.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public final class OperatorListAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * Boxed flag read by binding, counting and clicks; while it is true the adapter never reads
     * either list and reports a fixed row count.
     */
    public Boolean isLoading;
    /**
     * operators is the unfiltered source that both filters read; filteredOperators is what the
     * rows show, and each published filter result replaces its contents in place.
     */
    public ArrayList<OperatorModel> operators, filteredOperators;
    public OperatorSelectListener listener;
    /**
     * Built with this adapter so that its results land in this adapter's filteredOperators.
     */
    public OperatorPrefixFilter prefixFilter = new OperatorPrefixFilter(this);

    public interface OperatorSelectListener {

        public void onOperatorSelected(OperatorModel operator);
    }

    // filters by operator name; getFilter() hands out the prefix filter instead
    public Filter nameFilter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            ArrayList<OperatorModel> filteredList = new ArrayList<>();
            // 1. check if constraint is empty or not
            if (constraint == null || constraint.length() == 0) {
                // 2. if its empty or null then add everything
                filteredList.addAll(operators);
            } else {
                // Case and surrounding spaces are ignored on both sides of the comparison.
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (OperatorModel element : operators) {
                    if (element != null) {
                        String elementName = element.getOperatornama().toLowerCase().trim();
                        // The match works both ways. A name at least as long as the typed text
                        // must contain it, so "telkomsel" matches "tel". A shorter name matches
                        // when the typed text contains it, so typing "xl axiata" still finds an
                        // operator named "xl".
                        if (elementName.length() >= filterPattern.length()) {
                            if (elementName.contains(filterPattern)) {
                                filteredList.add(element);
                            }
                        } else {
                            if (filterPattern.contains(elementName)) {
                                filteredList.add(element);
                            }
                        }
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }
        // Android runs this on the main thread with the list built in performFiltering; the list
        // object is kept and only its contents change.
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // 1. clear previous data
            filteredOperators.clear();
            // 2. add the filtered list
            filteredOperators.addAll((List) results.values);
            // 3. notify
            notifyDataSetChanged();
        }
    };

    public final class OperatorViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ShimmerFrameLayout shimmerFrame;
        public TextView nameText;

        @SuppressLint("ClickableViewAccessibility")
        public OperatorViewHolder(@NonNull View itemView) {
            super(itemView);

            shimmerFrame = itemView.findViewById(R.id.shimmer_frame);

            nameText = itemView.findViewById(R.id.text_nama);
            imageView = itemView.findViewById(R.id.imageview_operator);

            new Tools().getbase();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored while placeholders show, since filteredOperators may not be
                    // filled yet.
                    if (listener != null && !isLoading) {
                        // The position is read at tap time because the holder may have been
                        // rebound to another row after a filter change.
                        final int position = getAdapterPosition();
                        // check if item still exists
                        if (position != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                            final OperatorModel clickedDataItem = filteredOperators.get(position);
                            listener.onOperatorSelected(clickedDataItem);
                        }
                    }
                }
            });
        }

    }

    public OperatorListAdapter(OperatorSelectListener operatorSelectListener) {
        this.listener = operatorSelectListener;
        // Starts loading, so placeholders show until the owner supplies data and clears the flag.
        isLoading = true;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View v = layoutInflater.inflate(R.layout.list_operator, parent, false);
        OperatorViewHolder viewHolder = new OperatorViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        OperatorViewHolder holder = (OperatorViewHolder) viewHolder;
        // Placeholder rows only start the shimmer and never index the list, so this path works
        // before any data exists.
        if (isLoading){
            holder.shimmerFrame.startShimmer();
        } else {
            holder.shimmerFrame.stopShimmer();
            // Detaches the shimmer so the real name and logo show; the background clears below
            // remove the placeholder shapes.
            holder.shimmerFrame.setShimmer(null);
            // A null entry leaves the row's views as they were.
            if (filteredOperators.get(position) != null) {

                holder.nameText.setText(String.valueOf(filteredOperators.get(position).getOperatornama()));
                holder.nameText.setBackground(null);
                holder.imageView.setBackground(null);
                // The same logo drawable stands in while the image loads and when loading fails.
                Glide.with(holder.itemView)
                        .load(String.valueOf(filteredOperators.get(position).getOperatorurlimage()))
                        .placeholder(R.drawable.main_logo_light_small)
                        .error(R.drawable.main_logo_light_small)
                        .into(holder.imageView);

            }
        }
    }

    @Override
    public int getItemCount() {

        // Six placeholder rows are shown while loading, whatever the lists hold.
        if (isLoading) {
            return 6;
        } else {
            return filteredOperators.size();
        }

    }

    /**
     * The same prefix filter instance is returned on every call, so filtering through this method
     * never uses name matching.
     */
    @Override
    public Filter getFilter() {
        return prefixFilter;
    }

}
