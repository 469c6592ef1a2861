package com.google.firebase.messaging;

import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.util.concurrent.Executor;

import p2.c_2;

/**
 * Stand-in for the push-messaging library's entry point: n is the token store, h runs the token
 * fetch on a thread of its own, b is the instance-id service (none here).
 */
public class FirebaseMessaging {
    public static a_2 n;
    private static FirebaseMessaging instance;

    public final c_2 a;
    public FirebaseInstanceIdInternal b;
    public final Executor h = command -> new Thread(command).start();

    private FirebaseMessaging(c_2 app) {
        this.a = app;
    }

    public static synchronized FirebaseMessaging getInstance(c_2 app) {
        if (instance == null || instance.a != app) {
            instance = new FirebaseMessaging(app);
            n = new a_2(app.a);
        }
        return instance;
    }
}
