package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base for layouts bound to one String, with no observed fields.
 */
public abstract class TextValueBinding
  extends ViewDataBinding
{
  public String text;
  
  public TextValueBinding(Object bindingComponent, View root)
  {
    super(0, root, bindingComponent);
  }
  
  public abstract void setText(String text);
}
