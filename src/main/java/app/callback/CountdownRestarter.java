/*
 * Replaces the PaymentViewModel's countdownTimer with a fresh PendingCountdown and starts it.
 * PaymentObserver posts this on the UI thread each time a pending payment arrives.
 */
package app.callback;

import app.viewmodel.PaymentViewModel;
import app.viewmodel.PendingCountdown;

public final class CountdownRestarter implements Runnable {
    public final PaymentObserver owner;

    public CountdownRestarter(PaymentObserver owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final PaymentViewModel viewModel = this.owner.activity.paymentViewModel;
        // Cancelling the old timer first keeps two countdowns from running against the same view
        // model after repeated updates.
        if (viewModel.countdownTimer != null) {
            viewModel.countdownTimer.cancel();
        }
        viewModel.countdownTimer = new PendingCountdown(viewModel);
        viewModel.countdownTimer.start();
    }
}
