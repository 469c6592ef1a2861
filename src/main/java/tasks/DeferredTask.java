/*
 * Runnable for the splash's next step: each run asks the activity whether a network is available
 * and calls launchTwa only if so. It keeps no state of its own, so the same work can run again, as
 * Retry does with a fresh instance.
 */
package tasks;

import com.obvavia.app.SplashActivity;

/**
 * The splash's delayed step: opens the site in the browser. Without a network it does nothing,
 * and the offline screen stays until Retry.
 */
public final class DeferredTask implements Runnable {
    private final SplashActivity activity;

    /**
     * step is the caller's id for this task; the splash has only the one step.
     */
    public DeferredTask(SplashActivity activity, int step) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.isNetworkAvailable()) {
            activity.launchTwa();
        }
    }
}
