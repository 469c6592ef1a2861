package p2;

import android.content.Context;

/**
 * Stand-in for the push-messaging library's app handle: the application that the messaging service
 * registered when it was created.
 */
public final class c_2 {
    private static c_2 instance;

    public final Context a;

    private c_2(Context a) {
        this.a = a;
    }

    public static synchronized void b(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.a != app) {
            instance = new c_2(app);
        }
    }

    public static synchronized c_2 c() {
        return instance;
    }
}
