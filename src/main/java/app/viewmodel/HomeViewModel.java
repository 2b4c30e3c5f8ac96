/*
 * Home-screen state. The user and the banner position are LiveData that observers can watch.
 * bannerCount and bannerTimer are plain fields, and BannerTimerTask reads them.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.m23.iendipulsarelod.models.objects.UserModel;

import java.util.Timer;

/**
 * State of the home and account tabs: the logged-in user (null for a guest) and the banner
 * carousel.
 */
public class HomeViewModel extends ViewModel {
    public MutableLiveData<UserModel> user = new MutableLiveData<>();
    public MutableLiveData<Integer> bannerPosition = new MutableLiveData<>(0);
    public Timer bannerTimer;
    public int bannerCount = 0;

    public final void resetBanners() {
        bannerCount = 0;
        // setValue must run on the main thread, so resetBanners must be called from it.
        bannerPosition.setValue(0);
    }

    @Override
    public void onCleared() {
        // Cancelling the Timer when the ViewModel is cleared stops any further banner ticks.
        if (bannerTimer != null) bannerTimer.cancel();
    }
}
