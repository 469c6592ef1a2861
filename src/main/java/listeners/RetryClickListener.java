/*
 * Click handler for the offline screen's Retry button: each click runs a new DeferredTask at once
 * on the click's thread, so the network is checked at click time and a click while offline changes
 * nothing.
 */
package listeners;

import android.view.View;

import com.obvavia.app.SplashActivity;

import tasks.DeferredTask;

/**
 * The offline screen's Retry button: opens the site once the network is back.
 */
public final class RetryClickListener implements View.OnClickListener {
    private final SplashActivity activity;

    public RetryClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new DeferredTask(activity, 7).run();
    }
}
