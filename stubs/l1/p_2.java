package l1;

import com.google.firebase.messaging.FirebaseMessaging;

import m2.j_2;

/**
 * Stand-in for the push-messaging library's token fetch: gets the token from the store and
 * completes the source with it.
 */
public final class p_2 implements Runnable {
    private final j_2 source;

    /**
     * kind is the caller's id for this runnable; only the token fetch exists here.
     */
    public p_2(FirebaseMessaging messaging, j_2 source, int kind) {
        this.source = source;
    }

    @Override
    public void run() {
        try {
            source.b(FirebaseMessaging.n.a());
        } catch (RuntimeException e) {
            source.c(e);
        }
    }
}
