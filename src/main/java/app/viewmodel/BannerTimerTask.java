/*
 * A TimerTask that moves the banner index held in HomeViewModel forward by one, wrapping modulo
 * bannerCount.
 */
package app.viewmodel;

import java.util.TimerTask;

/**
 * Moves the home banner carousel one page on, wrapping to the first banner.
 */
public final class BannerTimerTask extends TimerTask {
    public final HomeViewModel viewModel;

    public BannerTimerTask(HomeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        Integer position = viewModel.bannerPosition.getValue();
        // With no banners the modulo would divide by zero, so nothing is posted.
        if (viewModel.bannerCount > 0) {
            // postValue is used because Timer runs this task on its own thread. With 3 banners,
            // position 2 becomes (2+1)%3 = 0. A null position counts as 0.
            viewModel.bannerPosition.postValue(((position == null ? 0 : position) + 1) % viewModel.bannerCount);
        }
    }
}
