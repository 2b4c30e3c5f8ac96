/*
 * Fills one category's menu grid with one cell per menu. When the category has more menus than
 * max_menu and showMore is true, the grid is capped at max_menu cells plus a final "Lainnya" cell.
 * Cell images load through Glide from the base URL plus each menu's image path. Taps go to
 * OnMenuClickListener: onMoreClick for the extra cell and onMenuClick with the menu for every
 * other cell.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.textview.MaterialTextView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.KategoriModel;
import com.m23.iendipulsarelod.utils.Tools;

import java.util.ArrayList;

public final class MenuAdapter extends RecyclerView.Adapter {

    public KategoriModel kategori;
    public OnMenuClickListener listener;
    /**
     * When false, every menu gets a cell and no "Lainnya" cell appears.
     */
    public boolean showMore = true;

    public static final class MenuViewHolder extends RecyclerView.ViewHolder {
        public ImageView logo;
        public MaterialTextView title;
        /**
         * Read from Tools once per holder and put in front of each menu's image path.
         */
        public String baseUrl = new Tools().getbase();

        /**
         * The listener, category and showMore are captured when the holder is created, so a
         * listener assigned afterwards does not reach holders that already exist.
         */
        public MenuViewHolder(View view, OnMenuClickListener listener, KategoriModel kategori, boolean showMore) {
            super(view);
            logo = view.findViewById(R.id.menu_logo);
            title = view.findViewById(R.id.menu_title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // This is the same test as in onBindViewHolder. With 12 menus and
                            // max_menu 8, position 8 is the extra cell and calls onMoreClick,
                            // while positions 0 to 7 pass their menu. The single & evaluates all
                            // three conditions.
                            if (kategori.getMenus().size() > kategori.getMax_menu() & position == kategori.getMax_menu() & showMore) {
                                listener.onMoreClick(kategori);
                            } else {
                                listener.onMenuClick(kategori.getMenus().get(position));
                            }
                        }
                    }
                }
            });
        }
    }

    public MenuAdapter(KategoriModel mKategori) {
        kategori = mKategori;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_kategori_menu, parent, false);
        return new MenuViewHolder(view, listener, kategori, showMore);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuViewHolder vh = (MenuViewHolder) holder;
        RequestBuilder requestBuilder;
        if((kategori.getMenus().size() > kategori.getMax_menu()) & (position == kategori.getMax_menu()) & showMore) {
            vh.title.setText("Lainnya");
            // The extra cell uses the local ic_more drawable instead of a menu image.
            requestBuilder = Glide.with(vh.itemView).load(R.drawable.ic_more);
        } else {
            vh.title.setText(String.valueOf(kategori.getMenus().get(position).getNama()));
            // Disk caching is off, so an image not held in memory is fetched again. The app logo
            // shows while loading and when loading fails.
            requestBuilder = Glide.with(vh.itemView).load(vh.baseUrl + kategori.getMenus().get(position).getImgurl())
                    .placeholder(R.drawable.main_logo_light_small)
                    .error(R.drawable.main_logo_light_small)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        requestBuilder.into(vh.logo);
    }

    @Override
    public int getItemCount() {
        // Example: a null menu list gives 0 cells. Twelve menus with max_menu 8 and showMore give
        // 9 cells, and five menus with max_menu 8 give 5.
        return (kategori.getMenus() == null) ? 0 : ((kategori.getMenus().size() > kategori.getMax_menu()) & showMore) ? kategori.getMax_menu() + 1 : kategori.getMenus().size();
    }

    public interface OnMenuClickListener {
        void onMenuClick(KategoriMenuModel menuModel);

        void onMoreClick(KategoriModel mKategori);
    }
}
