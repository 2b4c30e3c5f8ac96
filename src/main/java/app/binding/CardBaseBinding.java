/*
 * Holds the card view of a card-rooted layout for its subclasses; passing 0 to ViewDataBinding
 * means the binding observes no fields.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * Base for layouts rooted at a card, with no bound variables and no observed fields.
 */
public abstract class CardBaseBinding
  extends ViewDataBinding
{
  public final MaterialCardView card;
  
  public CardBaseBinding(Object bindingComponent, View root, MaterialCardView card)
  {
    super(bindingComponent, root, 0);
    this.card = card;
  }
}
