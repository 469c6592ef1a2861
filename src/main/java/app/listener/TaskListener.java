/*
 * Completion callback for the messaging-token task: when the task succeeded it passes the token
 * string to the service's onNewToken, and on failure or cancellation it returns without calling
 * the service.
 */
package app.listener;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.obvavia.app.MyFirebaseMessagingService;

/**
 * Hands the token of a successful token task to the service's token check. The task calls it on the
 * main thread.
 */
public final class TaskListener implements OnCompleteListener<String> {
    private final MyFirebaseMessagingService service;

    /**
     * kind is the caller's id for this listener; only the token hand-off exists.
     */
    public TaskListener(MyFirebaseMessagingService service, int kind) {
        this.service = service;
    }

    @Override
    public final void onComplete(Task<String> task) {
        // Success is checked first because Task.getResult throws rather than returning a value
        // when the task failed.
        if (task.isSuccessful()) {
            service.onNewToken(task.getResult());
        }
    }
}
