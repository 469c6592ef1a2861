package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import i3.s_2;

/**
 * Stand-in for the push-messaging library's service (no messaging server or device service can be
 * had here). A message is delivered as an intent to the service: its extras are the message's data,
 * handed to e(s_2). f(String) is the hook for a token.
 */
public class FirebaseMessagingService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        p2.c_2.b(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            e(new s_2(extras));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void e(s_2 message) {
    }

    public void f(String token) {
    }
}
