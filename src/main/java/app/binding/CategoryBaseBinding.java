/*
 * Abstract data-binding base that holds a category list, a string and a ViewPager for a tab
 * layout. Subclasses implement the two setters, which store into these fields and schedule the
 * rebind that reads them.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.m23.iendipulsarelod.models.objects.omni.OmniProdukKategoriModel;

import java.util.ArrayList;

public abstract class CategoryBaseBinding
  extends ViewDataBinding
{
  public ArrayList<OmniProdukKategoriModel> categories;
  public String nomor;
  public final ViewPager viewPager;
  
  public CategoryBaseBinding(Object bindingComponent, View root, ViewPager viewPager)
  {
    super(bindingComponent, root, 0);
    this.viewPager = viewPager;
  }
  
  public abstract void setCategories(ArrayList<OmniProdukKategoriModel> categories);
  
  public abstract void setNomor(String nomor);
}
