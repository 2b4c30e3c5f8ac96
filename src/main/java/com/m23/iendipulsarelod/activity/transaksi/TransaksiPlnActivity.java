/*
 * Builds a two-tab screen for a PLN menu entry. It reads the menu from the launching intent and
 * titles the toolbar with the menu's name. A ViewPager is filled with a token fragment and a bill
 * fragment, each receiving the same menu under the "menu" argument key. The TabLayout is then
 * linked to the pager, and each generated tab gets its icon.
 */
package com.m23.iendipulsarelod.activity.transaksi;

import app.adapter.TabPagerAdapter;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.transaksi.PlnTagihanFragment;
import app.transaksi.PlnTokenFragment;

import com.m23.iendipulsarelod.activity.AppContext;

import java.util.Objects;

public class TransaksiPlnActivity extends AppContext {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public MaterialToolbar toolbar;
    public KategoriMenuModel kategoriMenu;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_transaksi_pln);

        tabLayout = (TabLayout) findViewById(R.id.tab_pln);
        viewPager = (ViewPager) findViewById(R.id.viewpager_pln);
        toolbar = (MaterialToolbar) findViewById(R.id.topAppBar);

        ThemeColors.applyStatusBarTheme(this);
        ThemeColors.applyToolbarTheme(this, toolbar);
        ThemeColors.applyTabTheme(this, tabLayout);

        // The launching intent must carry a parcelable "menu" extra; if it is absent this is null
        // and the getNama call on the next line throws NullPointerException.
        kategoriMenu = getIntent().getParcelableExtra("menu");
        toolbar.setTitle(kategoriMenu.getNama());
        toolbar.setNavigationOnClickListener(v -> finish());
        // Fragments are added in order, so the token fragment becomes page 0 and the bill fragment
        // page 1; the icon lookups by tab index below depend on that order.
        TabPagerAdapter adapter = new TabPagerAdapter(fragmentManager());
        PlnTokenFragment tokenFragment = new PlnTokenFragment();
        Bundle tokenArgs = new Bundle();
        tokenArgs.putParcelable("menu", kategoriMenu);
        tokenFragment.setArguments(tokenArgs);
        adapter.addFragment(tokenFragment, getResources().getString(R.string.token));
        PlnTagihanFragment tagihanFragment = new PlnTagihanFragment();
        Bundle tagihanArgs = new Bundle();
        tagihanArgs.putParcelable("menu", kategoriMenu);
        tagihanFragment.setArguments(tagihanArgs);
        adapter.addFragment(tagihanFragment, getResources().getString(R.string.tagihan));
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page using the titles given to
        // addFragment; requireNonNull below turns a missing tab into an immediate
        // NullPointerException.
        tabLayout.setupWithViewPager(viewPager);
        TabLayout.Tab tokenTab = Objects.requireNonNull(tabLayout.getTabAt(0));
        // The icon drawable is resolved against the context of the TabLayout that owns the tab, so
        // a tab without a parent layout is rejected before the lookup.
        View tokenTabParent = tokenTab.parent;
        if (tokenTabParent == null) {
            throw new IllegalArgumentException("Tab not attached to a TabLayout");
        }
        tokenTab.setIcon(AppCompatResources.getDrawable(tokenTabParent.getContext(), R.drawable.ic_credit_card));
        TabLayout.Tab tagihanTab = Objects.requireNonNull(tabLayout.getTabAt(1));
        View tagihanTabParent = tagihanTab.parent;
        if (tagihanTabParent == null) {
            throw new IllegalArgumentException("Tab not attached to a TabLayout");
        }
        tagihanTab.setIcon(AppCompatResources.getDrawable(tagihanTabParent.getContext(), R.drawable.ic_calculation));
    }

}
