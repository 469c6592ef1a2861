package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for the push-messaging library's app handle: the application that the messaging service
 * registered when it was created.
 */
public final class FirebaseApp {
    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.applicationContext != app) {
            instance = new FirebaseApp(app);
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        // Before initializeApp has run, this stub gives null, unlike the library, which throws
        // IllegalStateException.
        return instance;
    }
}
