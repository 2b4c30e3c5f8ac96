/*
 * Holds LiveData for the payment detail, for the info text that PendingCountdown fills with the
 * time left, and for the method categories. The countdown timer is kept here so that it lives as
 * long as the ViewModel, which survives configuration changes, and it is stopped in onCleared.
 */
package app.viewmodel;

import android.os.CountDownTimer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.m23.iendipulsarelod.models.objects.PaymentDetailModel;
import com.m23.iendipulsarelod.models.objects.PaymentMethodKategoriModel;

import java.util.ArrayList;

/**
 * State of the payment screens: the payment detail with its countdown text, and the payment-method
 * categories of the method picker.
 */
public class PaymentViewModel extends ViewModel {
    public MutableLiveData<PaymentDetailModel> detail = new MutableLiveData<>();
    public MutableLiveData<String> info = new MutableLiveData<>();
    public CountDownTimer countdownTimer;
    public MutableLiveData<ArrayList<PaymentMethodKategoriModel>> paymentMethods = new MutableLiveData<>();

    @Override
    public void onCleared() {
        // The field stays null until a countdown is assigned. Cancelling stops further onTick
        // posts into info.
        if (countdownTimer != null) countdownTimer.cancel();
    }
}
