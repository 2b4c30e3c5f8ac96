package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.TransactionViewModel;

/**
 * Base binding holding a TransactionViewModel. The 1 passed up reserves one observer slot, which
 * the subclass uses for viewModel.nomor.
 */
public abstract class AbstractPaymentBinding extends ViewDataBinding {

    public TransactionViewModel viewModel;

    public AbstractPaymentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 1);
    }

    public abstract void setViewModel(TransactionViewModel viewModel);

}
