package androidx.appcompat.widget;

import android.app.NotificationChannel;

/**
 * Notification channel setting of API 29.
 */
public final class k0_2 {
    public static void i(NotificationChannel channel) {
        channel.setAllowBubbles(true);
    }
}
