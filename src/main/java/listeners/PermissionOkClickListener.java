/*
 * Click handler for the permission dialog's OK button: it dismisses the dialog and calls
 * requestNotificationPermission on the activity, whose permission-result callback then decides how
 * the launch goes on.
 */
package listeners;

import android.app.AlertDialog;
import android.view.View;

import com.obvavia.app.SplashActivity;

/**
 * The permission dialog's OK button: closes the dialog and asks the system for the permission.
 */
public final class PermissionOkClickListener implements View.OnClickListener {
    private final SplashActivity activity;
    private final AlertDialog dialog;

    public PermissionOkClickListener(SplashActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        activity.requestNotificationPermission();
    }
}
