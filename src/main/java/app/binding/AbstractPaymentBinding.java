package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.viewmodels.TopupInputViewModel;

/**
 * Base binding holding a TopupInputViewModel. The 1 passed up reserves one observer slot, which
 * the subclass uses for tujuan.
 */
public abstract class AbstractPaymentBinding extends ViewDataBinding {

    public TopupInputViewModel viewModel;

    public AbstractPaymentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 1);
    }

    public abstract void setViewModel(TopupInputViewModel viewModel);

}
