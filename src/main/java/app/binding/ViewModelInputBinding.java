/*
 * Base for a binding that keeps a TransactionViewModel and observes one value of it; the 1
 * reserves local id 0, which TujuanInputBinding uses for nomor.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.TransactionViewModel;

public abstract class ViewModelInputBinding extends ViewDataBinding
{
  public TransactionViewModel viewModel;

  public abstract void setViewModel(TransactionViewModel transactionViewModel);

  public ViewModelInputBinding(Object _bindingComponent, View _root)
  {
    super(_bindingComponent, _root, 1);
  }
}
