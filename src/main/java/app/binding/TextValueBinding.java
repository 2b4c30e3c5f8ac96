/*
 * Abstract base holding one string that subclasses bind. Their setNomor stores it and schedules a
 * rebind.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TextValueBinding
  extends ViewDataBinding
{
  public String nomor;
  
  public TextValueBinding(Object bindingComponent, View root)
  {
    super(bindingComponent, root, 0);
  }
  
  public abstract void setNomor(String nomor);
}
