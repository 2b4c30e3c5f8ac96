/*
 * Shows the entries of a KategoriMenuModel, received as the Parcelable "menu" extra, in a
 * RecyclerView grid built by KategoriMenuAdapter. The toolbar shows getNama() and its navigation
 * button closes the screen. The grid has one column when isShow_deskripsi() is true and three
 * columns otherwise. Clicks go through SubMenuClickListener, which carries only a reference to
 * this activity.
 */
package com.m23.iendipulsarelod.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.KategoriMenuAdapter;

import com.google.android.material.appbar.MaterialToolbar;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.utils.ThemeColors;
import androidx.appcompat.app.AppCompatActivity;

public class SubMenuActivity extends AppCompatActivity {

    public KategoriMenuModel kategoriMenu;
    public MaterialToolbar toolbar;
    public RecyclerView menuRecycler;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kategori_menu);

        toolbar = (MaterialToolbar) findViewById(R.id.topAppBar);
        menuRecycler = (RecyclerView) findViewById(R.id.recyclerview_menu);

        if (getIntent().hasExtra("menu")) {
            // getExtras() is non-null here because hasExtra just returned true.
            kategoriMenu = getIntent().getExtras().getParcelable("menu");
        } else {
            finish();
        }

        toolbar.setTitle(kategoriMenu.getNama());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ThemeColors.applyStatusBarTheme(this);
        ThemeColors.applyToolbarTheme(this, toolbar);

        KategoriMenuAdapter menuadapter = new KategoriMenuAdapter(kategoriMenu);
        // For example, a menu with descriptions turned on gets one full-width column; one with
        // them off gets three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, kategoriMenu.isShow_deskripsi() ? 1 : 3);
        // The adapter casts its listener to SubMenuClickListener to reach this activity.
        menuadapter.listener = new SubMenuClickListener(this);
        menuRecycler.setLayoutManager(layoutManager);
        menuRecycler.setAdapter(menuadapter);
    }

    /**
     * Being static, it holds no hidden reference to the outer class; the activity is reached only
     * through the explicit field. It declares no methods of its own here.
     */
    public static final class SubMenuClickListener implements KategoriMenuAdapter.KategoriClickListener {
        public final SubMenuActivity activity;

        public SubMenuClickListener(SubMenuActivity activity) {
            this.activity = activity;
        }
    }
}
