/*
 * Base for a binding that keeps a TransactionViewModel and observes one value; the 1 passed to the
 * base reserves only local field id 0.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.TransactionViewModel;

public abstract class OperatorInputBaseBinding extends ViewDataBinding
{
  public TransactionViewModel viewModel;

  public abstract void setViewModel(TransactionViewModel tv);

  public OperatorInputBaseBinding(Object _bindingComponent, View _root)
  {
    super(_bindingComponent, _root, 1);
  }
}
