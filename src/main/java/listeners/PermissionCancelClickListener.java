/*
 * Click handler for the permission dialog's Cancel button: it dismisses the dialog, sets the
 * activity's permissionState to 1 and schedules the splash step, so the launch goes on without a
 * system request.
 */
package listeners;

import android.app.AlertDialog;
import android.view.View;

import com.obvavia.app.SplashActivity;

/**
 * The permission dialog's Cancel button: closes the dialog and goes on as denied.
 */
public final class PermissionCancelClickListener implements View.OnClickListener {
    private final SplashActivity activity;
    private final AlertDialog dialog;

    public PermissionCancelClickListener(SplashActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // Set before scheduling, so the later step already sees it; the tests read it back as
        // permission=1 in the opened URL.
        activity.permissionState = 1;
        activity.scheduleSplash();
    }
}
