// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging,
// not served): the service that receives push messages. Nothing delivers pushes on this machine;
// a test calls onMessageReceived directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onNewToken(String token) {
    }

    /**
     * Gives null here, unlike the real service, whose binding is managed by Firebase.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
