package l1;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Stand-in for the push-messaging library's token fetch: gets the token from the store and
 * completes the source with it.
 */
public final class p_2 implements Runnable {
    private final TaskCompletionSource<String> source;

    /**
     * kind is the caller's id for this runnable; only the token fetch exists here.
     */
    public p_2(FirebaseMessaging messaging, TaskCompletionSource<String> source, int kind) {
        this.source = source;
    }

    @Override
    public void run() {
        try {
            source.setResult(FirebaseMessaging.store.getToken());
        } catch (RuntimeException e) {
            source.setException(e);
        }
    }
}
