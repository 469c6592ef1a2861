package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.google.firebase.FirebaseApp;

/**
 * Stand-in for the push-messaging library's service (no messaging server or device service can be
 * had here). A message is delivered as an intent to the service: its extras are the message's data,
 * handed to onMessageReceived. onNewToken is the hook for a token.
 */
public class FirebaseMessagingService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            onMessageReceived(new RemoteMessage(extras));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    /**
     * Nothing in this stub ever calls onNewToken, unlike the library, which calls it when a token
     * is issued.
     */
    public void onNewToken(String token) {
    }
}
