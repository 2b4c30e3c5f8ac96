/*
 * Abstract base for home bindings holding the content LinearLayout and a HomeViewModel. Subclasses
 * pass up their observer slot count and implement setViewModel to store the model.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.HomeViewModel;

public abstract class HomeBaseBinding
  extends ViewDataBinding
{
  public final LinearLayout content;
  public HomeViewModel viewModel;
  
  public HomeBaseBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout content)
  {
    super(bindingComponent, root, localFieldCount);
    this.content = content;
  }
  
  public abstract void setViewModel(HomeViewModel viewModel);
}
