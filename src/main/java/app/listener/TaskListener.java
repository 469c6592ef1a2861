package app.listener;

import com.obvavia.app.MyFirebaseMessagingService;

import m2.i_2;

/**
 * Hands the token of a successful token task to the service's token check.
 */
public final class TaskListener implements i_2.a {
    private final MyFirebaseMessagingService service;

    /**
     * kind is the caller's id for this listener; only the token hand-off exists.
     */
    public TaskListener(MyFirebaseMessagingService service, int kind) {
        this.service = service;
    }

    @Override
    public final void a(i_2 task) {
        if (task.e()) {
            service.f((String) task.d());
        }
    }
}
