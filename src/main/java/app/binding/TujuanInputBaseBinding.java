/*
 * Base for bindings whose nomorInput is passed to the constructor, so a subclass can take it from
 * its mapped views in the same call; the 1 given to the base reserves local field id 0 for one
 * observed value.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.m23.iendipulsarelod.widgets.edittext.TujuanTransaksiEditText;

import app.viewmodel.TransactionViewModel;

public abstract class TujuanInputBaseBinding extends ViewDataBinding
{
  public final TujuanTransaksiEditText nomorInput;
  public TransactionViewModel viewModel;

  public abstract void setViewModel(TransactionViewModel tv);

  public TujuanInputBaseBinding(Object _bindingComponent, View _root, TujuanTransaksiEditText nomorInput)
  {
    super(_bindingComponent, _root, 1);
    this.nomorInput = nomorInput;
  }
}
