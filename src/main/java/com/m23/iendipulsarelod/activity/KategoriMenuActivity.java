/*
 * Shows the menu entries of one KategoriModel, passed under the "kategori" extra, as a five-column
 * grid and opens the entry the user picks. onCreate needs that extra before anything else, titles
 * the toolbar from it and hands it to a MenuAdapter whose click listener passes the picked entry
 * to MenuNavigator.
 */
package com.m23.iendipulsarelod.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MenuAdapter;

import com.google.android.material.appbar.MaterialToolbar;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.KategoriModel;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.util.MenuNavigator;
import androidx.appcompat.app.AppCompatActivity;

public  class KategoriMenuActivity extends AppCompatActivity {

    public MaterialToolbar toolbar;
    public RecyclerView recyclerView;
    public KategoriModel kategori;



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kategori_menu);

        toolbar = findViewById(R.id.topAppBar);
        recyclerView = findViewById(R.id.recyclerview_menu);

        // Without the extra the screen closes at once, and the return keeps a null kategori from
        // reaching getTitle.
        if (getIntent().hasExtra("kategori")) {
            Bundle extras = getIntent().getExtras();
            kategori = extras.getParcelable("kategori");
        } else {
            finish();
            return;
        }

        toolbar.setTitle(kategori.getTitle());

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ThemeColors.applyStatusBarTheme(this);
        ThemeColors.applyToolbarTheme(this, toolbar);

        MenuAdapter kategoriMenuAdapter = new MenuAdapter(kategori);
        // Five items per row; for example, a category with 12 entries fills rows of 5, 5 and 2.
        int spanCount = 5;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);

        // showMore is set to false before the adapter is attached, and the onMoreClick handler
        // below does nothing.
        kategoriMenuAdapter.showMore = false;
        kategoriMenuAdapter.listener = new MenuAdapter.OnMenuClickListener() {
            @Override
            public void onMoreClick(KategoriModel kategoriModel) {
                // Not implemented
            }

            @Override
            public void onMenuClick(KategoriMenuModel kategoriMenuModel) {
                // After the entry is handed to MenuNavigator the grid closes, so going back from
                // the opened screen skips this one.
                MenuNavigator.openMenu(KategoriMenuActivity.this, kategoriMenuModel);
                finish();
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(kategoriMenuAdapter);
    }

}
