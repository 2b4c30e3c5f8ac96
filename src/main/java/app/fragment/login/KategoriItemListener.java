package app.fragment.login;

import android.content.Intent;

import app.adapter.MenuAdapter;
import app.util.MenuNavigator;
import com.m23.iendipulsarelod.activity.KategoriMenuActivity;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.KategoriModel;

/**
 * Routes category adapter clicks: "more" opens the full category menu screen with the category as
 * an extra, and a menu entry opens through MenuNavigator.
 */
public final class KategoriItemListener implements MenuAdapter.OnMenuClickListener {
    public final HomeFragment home;
    public KategoriItemListener(HomeFragment h) { home = h; }
    @Override
    public void onMoreClick(KategoriModel kategori) {
        Intent intent = new Intent(home.context, KategoriMenuActivity.class);
        intent.putExtra("kategori", kategori);
        home.startActivity(intent);
    }

    @Override
    public void onMenuClick(KategoriMenuModel menu) {
        MenuNavigator.openMenu(home.context, menu);
    }
}
