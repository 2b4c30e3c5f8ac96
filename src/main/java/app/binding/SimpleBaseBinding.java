/*
 * Abstract binding base for layouts with no variables. It registers zero observer slots.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SimpleBaseBinding
  extends ViewDataBinding
{
  public SimpleBaseBinding(Object bindingComponent, View root)
  {
    super(bindingComponent, root, 0);
  }
}
