/*
 * Reacts to each new PaymentDetailModel for PaymentDetailActivity. If the status is "pending", it
 * posts a CountdownRestarter. It then picks a payment fragment by the method id, hands it the
 * model as an argument, and swaps it into detailContainer. The chosen fragment is also kept in the
 * activity's fragmentHost.
 */
package app.callback;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.m23.iendipulsarelod.activity.PaymentDetailActivity;
import com.m23.iendipulsarelod.models.objects.PaymentDetailModel;

import app.payment.ui.MandiriPaymentFragment;
import app.payment.ui.PermataPaymentFragment;
import app.payment.ui.QrisPaymentFragment;
import app.payment.ui.StandardBankPaymentFragment;

public final class PaymentObserver implements Observer {
    public final PaymentDetailActivity activity;

    public PaymentObserver(PaymentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object data) {
        // The observer is raw, so the value arrives as Object; the cast assumes the observed
        // source only ever emits PaymentDetailModel.
        final PaymentDetailModel payment = (PaymentDetailModel) data;
        // A null value leaves the current fragment and timer exactly as they are.
        if (payment != null) {
            // Only a "pending" status restarts the countdown; any other status does not cancel a
            // timer that is already running.
            if (payment.getStatus().equals("pending")) {
                this.activity.runOnUiThread(new CountdownRestarter(this));
            }
            // The method id is compared as a string: "4", "5" and "6" get their own fragments,
            // while "1" to "3" and any other id, for example "7", fall through to
            // StandardBankPaymentFragment.
            switch (payment.getMethod().getId()) {
                case "4":
                    this.activity.fragmentHost = new MandiriPaymentFragment();
                    Bundle paymentBundle = new Bundle();
                    // Every branch stores the model under the key "payment", so each fragment
                    // reads its argument under that key.
                    paymentBundle.putParcelable("payment", payment);
                    this.activity.fragmentHost.setArguments(paymentBundle);
                    break;

                case "5":
                    this.activity.fragmentHost = new PermataPaymentFragment();
                    Bundle permataBundle = new Bundle();
                    permataBundle.putParcelable("payment", payment);
                    this.activity.fragmentHost.setArguments(permataBundle);
                    break;

                case "6":
                    this.activity.fragmentHost = new QrisPaymentFragment();
                    Bundle qrisBundle = new Bundle();
                    qrisBundle.putParcelable("payment", payment);
                    this.activity.fragmentHost.setArguments(qrisBundle);
                    break;

                case "1":
                case "2":
                case "3":
                default:
                    this.activity.fragmentHost = new StandardBankPaymentFragment();
                    Bundle standardBundle = new Bundle();
                    standardBundle.putParcelable("payment", payment);
                    this.activity.fragmentHost.setArguments(standardBundle);
                    break;
            }
            // replace swaps out whatever sits in detailContainer, so repeated updates do not stack
            // fragments.
            FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(this.activity.detailContainer.getId(), this.activity.fragmentHost);
            // commit is asynchronous and, under FragmentManager rules, throws if the activity has
            // already saved its state.
            transaction.commit();
        }
    }
}
