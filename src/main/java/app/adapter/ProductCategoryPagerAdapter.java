/*
 * Supplies one tab page per product category, titled with the category name, and each page is an
 * OmniProductListFragment. A category with products passes them and the shared menu model to its
 * page as arguments. A category whose product list is null gets a page with no arguments at all.
 */
package app.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;

import app.fragments.OmniProductListFragment;

import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.omni.OmniProdukKategoriModel;
import com.m23.iendipulsarelod.models.objects.omni.OmniProdukModel;

import java.util.ArrayList;

public final class ProductCategoryPagerAdapter extends FragmentPagerAdapter {
    public ArrayList<OmniProdukKategoriModel> productCategories;
    public KategoriMenuModel menuModel;

    public ProductCategoryPagerAdapter(@NonNull FragmentManager fm, ArrayList productCategories, KategoriMenuModel menuModel) {
        super(fm);
        this.productCategories = productCategories;
        this.menuModel = menuModel;
    }

    @Override
    public int getCount() {
        return productCategories.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return productCategories.get(position).getNama();
    }

    /**
     * FragmentPagerAdapter calls getItem only when that page's fragment does not exist yet, so the
     * arguments are fixed when the page is first created.
     */
    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        // With a null product list the fragment receives neither products nor the menu model.
        if (productCategories.get(position).getProducts() == null) {
            fragment = new OmniProductListFragment();
        } else {

            ArrayList<OmniProdukModel> products = productCategories.get(position).getProducts();

            fragment = new OmniProductListFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("products", products);
            bundle.putParcelable("menu", menuModel);
            fragment.setArguments(bundle);

        }

        return fragment;
    }
}
