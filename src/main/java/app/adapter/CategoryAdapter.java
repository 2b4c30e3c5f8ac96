/*
 * Shows a vertical list of categories, each row holding a title and a nested five-column grid of
 * that category's menus. Every bind builds a fresh MenuAdapter for the row and hands it the shared
 * menu listener, so menu taps and "more" taps from every row reach one OnMenuClickListener. While
 * loading is true the list reports three rows and leaves them unbound.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriModel;

import java.util.ArrayList;

public final class CategoryAdapter extends RecyclerView.Adapter {

    public ArrayList<KategoriModel> categories;
    public Boolean loading;
    public MenuAdapter.OnMenuClickListener listener;

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {

        public MaterialTextView titleView;
        public RecyclerView menuList;

        public CategoryViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.kategori_title);
            menuList = view.findViewById(R.id.kategoriMenuListView);
        }

    }

    /**
     * The list reference is kept as given and loading starts false, so the real categories show on
     * the first layout.
     */
    public CategoryAdapter(Context mContext, ArrayList models) {
        categories = models;
        loading = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_kategori, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CategoryViewHolder vh = (CategoryViewHolder) holder;
        if (!loading) {
            vh.titleView.setText(String.valueOf(categories.get(position).getTitle()));
            // Removes any background the title has from its layout once the real text is set.
            vh.titleView.setBackground(null);
            MenuAdapter menuAdapter = new MenuAdapter(categories.get(position));
            GridLayoutManager menuLayout = new GridLayoutManager(vh.itemView.getContext(), 5);
            vh.menuList.setLayoutManager(menuLayout);
            vh.menuList.setAdapter(menuAdapter);
            // MenuAdapter hands its listener to each holder when the holder is created, so it is
            // set here in the same bind, before the grid creates its cells.
            if (listener != null) menuAdapter.listener = listener;
        }
    }

    @Override
    public int getItemCount() {
        // Example: loading gives 3 rows whatever the list holds; otherwise a null list gives 0 and
        // four categories give 4.
        return loading ? 3 : (categories == null ? 0 : categories.size());
    }
}
