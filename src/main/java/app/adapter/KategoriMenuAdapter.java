/*
 * Renders the sub-menus of one KategoriMenuModel as tiles, with each icon loaded by Glide from a
 * base URL plus the sub-menu's image path. isShow_deskripsi selects a vertical layout with a
 * description or a plain one. The same flag decides whether the holder looks up the description
 * view and whether binding fills it. Tapping a tile opens that sub-menu through MenuNavigator,
 * using the activity carried by the listener.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.textview.MaterialTextView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.SubMenuActivity;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.utils.Tools;

import app.util.MenuNavigator;

public class KategoriMenuAdapter extends RecyclerView.Adapter<KategoriMenuAdapter.KategoriMenuViewHolder> {

    /**
     * Declares no methods and serves as a type for listener. The click handler casts it to
     * SubMenuActivity.SubMenuClickListener to reach an activity.
     */
    public interface KategoriClickListener {
    }

    public KategoriMenuModel kategoriMenu;
    /**
     * Null until a caller assigns it. Each holder captures the value present when it is created,
     * so tiles created while it is null never navigate.
     */
    public KategoriMenuAdapter.KategoriClickListener listener;

    public KategoriMenuAdapter(KategoriMenuModel kategoriMenuModel) {
        kategoriMenu = kategoriMenuModel;
    }

    @NonNull
    @Override
    public KategoriMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater li;
        int view = 0;
        // Both branches use the same inflater, and only the layout resource differs.
        if (kategoriMenu.isShow_deskripsi()) {
            li = LayoutInflater.from(parent.getContext());
            view = R.layout.list_kategori_sub_menu_vertical;
        } else {
            li = LayoutInflater.from(parent.getContext());
            view = R.layout.list_kategori_sub_menu;
        }

        View v = li.inflate(view, parent, false);
        // Passes the current listener and model, which the holder keeps for its click handler.
        return new KategoriMenuViewHolder(v, listener, kategoriMenu);
    }

    @Override
    public void onBindViewHolder(@NonNull KategoriMenuViewHolder holder, int position) {
        // The name passes through String.valueOf, so a null name is shown as the text "null".
        holder.title.setText(String.valueOf(kategoriMenu.getSubs().get(position).getNama()));
        // The URL is holder.baseUrl concatenated with getImgurl. DiskCacheStrategy.NONE skips
        // Glide's disk cache, and the small logo shows while loading and on error.
        Glide.with(holder.itemView)
                .load(holder.baseUrl + kategoriMenu.getSubs().get(position).getImgurl())
                .placeholder(R.drawable.main_logo_light_small)
                .error(R.drawable.main_logo_light_small)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.icon);

        // desc exists only when this flag is true, so the same check guards its use here.
        if (kategoriMenu.isShow_deskripsi()) {
            holder.desc.setText(kategoriMenu.getSubs().get(position).getDeskripsi());
        }
    }

    @Override
    public int getItemCount() {
        // Null subs give zero tiles.
        return kategoriMenu.getSubs() == null ? 0 : kategoriMenu.getSubs().size();
    }

    public static final class KategoriMenuViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public MaterialTextView title, desc;
        /**
         * Read from a fresh Tools instance in each holder's constructor.
         */
        public String baseUrl;

        public KategoriMenuViewHolder(View v, KategoriMenuAdapter.KategoriClickListener l, KategoriMenuModel kategoriMenuModel) {
            super(v);

            icon = v.findViewById(R.id.menu_logo);
            title = v.findViewById(R.id.menu_title);
            // Only the vertical layout is expected to contain menu_deskripsi, so desc stays null
            // otherwise.
            if (kategoriMenuModel.isShow_deskripsi()) {
                desc = v.findViewById(R.id.menu_deskripsi);
            }

            Tools t = new Tools();
            baseUrl = t.getbase();

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, a tap does nothing.
                    if (l != null) {
                        int index = getAdapterPosition();
                        if (index != RecyclerView.NO_POSITION) {
                            // Requires l to be a SubMenuActivity.SubMenuClickListener; any other
                            // implementation would throw ClassCastException here.
                            MenuNavigator.openMenu(((SubMenuActivity.SubMenuClickListener) l).activity, kategoriMenuModel.getSubs().get(index));
                        }
                    }
                }
            });
        }
    }
}
