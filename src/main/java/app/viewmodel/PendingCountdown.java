/*
 * A CountDownTimer whose total length is worked out once, at construction, from the detail's
 * expire string. Each one-second tick writes the remaining hours, minutes and seconds into info.
 */
package app.viewmodel;

import android.os.CountDownTimer;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Counts down to the expiry of a pending payment ("expire", yyyy-MM-dd HH:mm:ss) and writes the
 * time left as HH:mm:ss into the view model's info text.
 */
public final class PendingCountdown extends CountDownTimer {
    public final PaymentViewModel viewModel;

    public PendingCountdown(PaymentViewModel viewModel) {
        // millisLeft runs before the field is assigned, so it reads the view model passed in;
        // detail must already hold a value by then.
        super(millisLeft(viewModel), 1000L);
        this.viewModel = viewModel;
    }

    public static long millisLeft(PaymentViewModel viewModel) {
        try {
            // The expire text is parsed in the device's default time zone. A parse failure, a null
            // detail or a null expire all land in the catch and give 0.
            long expire = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .parse(viewModel.detail.getValue().getExpire()).getTime();
            // An expiry already past is clamped to 0 rather than going negative.
            return Math.max(0L, expire - System.currentTimeMillis());
        } catch (Exception e) {
            return 0L;
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        long seconds = millisUntilFinished / 1000L;
        // With 3725000 ms left: 3725 s, shown as 01:02:05. Hours are not wrapped, so 100 hours
        // shows as 100:00:00.
        viewModel.info.postValue(String.format(Locale.getDefault(), "%02d:%02d:%02d",
                seconds / 3600L, (seconds / 60L) % 60L, seconds % 60L));
    }

    @Override
    public final void onFinish() {
        viewModel.info.postValue("00:00:00");
    }
}
