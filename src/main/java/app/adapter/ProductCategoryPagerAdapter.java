package app.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.c0_2;
import androidx.fragment.app.h0_2;
import androidx.fragment.app.n_2;

import app.fragments.OmniProductListFragment;

import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.omni.OmniProdukKategoriModel;
import com.m23.iendipulsarelod.models.objects.omni.OmniProdukModel;

import java.util.ArrayList;

/**
 * One page per entry in productCategories, titled by the category name. The list passed in is
 * stored as it is, not copied, so later changes to it change what the pager reports.
 */
public final class ProductCategoryPagerAdapter extends h0_2 {
    public ArrayList<OmniProdukKategoriModel> productCategories;
    public KategoriMenuModel menuModel;

    public ProductCategoryPagerAdapter(@NonNull c0_2 fm, ArrayList productCategories, KategoriMenuModel menuModel) {
        super(fm);
        this.productCategories = productCategories;
        this.menuModel = menuModel;
    }

    @Override
    public int b() {
        return productCategories.size();
    }

    @Nullable
    @Override
    public CharSequence c(int position) {
        return productCategories.get(position).getNama();
    }

    @NonNull
    @Override
    public n_2 e(int position) {
        n_2 fragment;

        // A category with null products gets a fragment with no arguments at all, so neither
        // "products" nor "menu" is set and the fragment has to cope with both being absent.
        if (productCategories.get(position).getProducts() == null) {
            fragment = new OmniProductListFragment();
        } else {

            ArrayList<OmniProdukModel> products = productCategories.get(position).getProducts();

            fragment = new OmniProductListFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("products", products);
            bundle.putParcelable("menu", menuModel);
            fragment.e0(bundle);

        }

        return fragment;
    }
}
