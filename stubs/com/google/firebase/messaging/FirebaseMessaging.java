package com.google.firebase.messaging;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.util.concurrent.Executor;

/**
 * Stand-in for the push-messaging library's entry point: store is the token store, initExecutor
 * runs the token fetch on a thread of its own, iid is the instance-id service (none here).
 */
public class FirebaseMessaging {
    public static Store store;
    private static FirebaseMessaging instance;

    private final FirebaseApp firebaseApp;
    public FirebaseInstanceIdInternal iid;
    /**
     * Each command gets a new thread, so fetches can overlap; the library's init executor has a
     * single thread.
     */
    public final Executor initExecutor = command -> new Thread(command).start();

    private FirebaseMessaging(FirebaseApp app) {
        this.firebaseApp = app;
    }

    public static synchronized FirebaseMessaging getInstance(FirebaseApp app) {
        if (instance == null || instance.firebaseApp != app) {
            instance = new FirebaseMessaging(app);
            store = new Store(app.getApplicationContext());
        }
        return instance;
    }
}
