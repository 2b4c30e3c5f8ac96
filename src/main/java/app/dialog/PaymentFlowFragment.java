package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.fragments.PaymentMethodCategoryFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.PaymentMethodModel;
import com.m23.iendipulsarelod.models.objects.UserModel;

/**
 * Bottom sheet for choosing how to pay. It starts on the method categories (with the Saldo card
 * when a user is given, the Tiket card otherwise), may go on to the methods of one category, and
 * reports the chosen method to methodListener.
 */
public class PaymentFlowFragment extends BottomSheetDialogFragment {
    public Context activityContext;
    public Context context;
    public UserModel user;
    public PaymentMethodListener methodListener;
    public View container;
    public PaymentMethodCategoryFragment categoryFragment;
    public Fragment currentFragment;

    public interface PaymentMethodListener {
        void onMethodSelected(PaymentMethodModel method);
    }

    public PaymentFlowFragment(Context context, UserModel user, PaymentMethodListener listener) {
        this.activityContext = context;
        this.context = context;
        this.user = user;
        this.methodListener = listener;
    }

    public PaymentFlowFragment(Activity activity, PaymentMethodListener listener) {
        this(activity, null, listener);
    }

    /** The constructor the system uses to restore the sheet, which comes back without its listener. */
    public PaymentFlowFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // A sheet restored by the system has lost its listener and the purchase it was for, so it
        // closes; the user picks the product again.
        if (methodListener == null) {
            dismissAllowingStateLoss();
        }
        View view = inflater.inflate(R.layout.screen_payment_flow, parent, false);
        container = view.findViewById(R.id.screen_payment_flow_container);

        categoryFragment = new PaymentMethodCategoryFragment();
        categoryFragment.mode = user != null ? 1 : 0;
        categoryFragment.user = user;
        categoryFragment.adapterListener = new PaymentFlowFragmentListener(this);
        currentFragment = categoryFragment;
        getChildFragmentManager().beginTransaction().replace(container.getId(), categoryFragment).commit();
        return view;
    }
}
