/*
 * Abstract binding base for a layout built around a MaterialCardView. It holds that card and a
 * title string that subclasses set through setTitle.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class TitledCardBinding
  extends ViewDataBinding
{
  public final MaterialCardView card;
  public String title;
  
  public TitledCardBinding(Object bindingComponent, View root, MaterialCardView card)
  {
    super(bindingComponent, root, 0);
    this.card = card;
  }
  
  public abstract void setTitle(String title);
}
