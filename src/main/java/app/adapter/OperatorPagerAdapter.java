/*
 * Supplies one pager page per operator, titled with the operator's alias. Each page is a new
 * ProductListFragment. When the operator has a product list, the fragment receives that list, the
 * operator and the shared menu as Parcelable arguments under the keys products, operator and menu.
 */
package app.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;

import java.util.ArrayList;

import app.fragments.ProductListFragment;

public final class OperatorPagerAdapter extends FragmentPagerAdapter {
  public ArrayList<OperatorModel> operators;
  public KategoriMenuModel menu;
  public OperatorPagerAdapter(FragmentManager fm, ArrayList<OperatorModel> operators, KategoriMenuModel mn) {
    super(fm);
    this.operators = operators;
    this.menu = mn;
  }

  @Override
  public final int getCount() {
    // The page count follows the list size, so operators has to be non-null before the pager asks.
    return operators.size();
  }

  @Override
  public final CharSequence getPageTitle(int position) {
    return operators.get(position).getAlias();
  }

  @Override
  public final Fragment getItem(int position) {
    Fragment fragment;
    OperatorModel op = operators.get(position);
    // An operator with no product list gets a fragment with no arguments at all.
    if(op.getProduct() == null) {
      fragment = new ProductListFragment();
    }else{
      ArrayList<ProductModel> products = operators.get(position).getProduct();
      OperatorModel operator = operators.get(position);
      fragment = new ProductListFragment();
      Bundle args = new Bundle();
      args.putParcelableArrayList("products", products);
      args.putParcelable("operator", operator);
      args.putParcelable("menu", menu);
      fragment.setArguments(args);
    }
    return fragment;
  }
}
