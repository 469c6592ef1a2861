package s;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;

/**
 * Stand-in for a notification action button, built as androidx.core's NotificationCompat.Action.
 * u_2 carries no remote input, so the two remote-input arrays add nothing.
 */
public class l_2 {
    public final NotificationCompat.Action a;

    public l_2(IconCompat icon, CharSequence title, PendingIntent intent, Bundle extras,
            u_2[] dataOnlyRemoteInputs, u_2[] remoteInputs, boolean allowGeneratedReplies,
            int semanticAction, boolean showsUserInterface, boolean isContextual,
            boolean authenticationRequired) {
        a = new NotificationCompat.Action.Builder(icon, title, intent)
                .addExtras(extras)
                .setAllowGeneratedReplies(allowGeneratedReplies)
                .setSemanticAction(semanticAction)
                .setShowsUserInterface(showsUserInterface)
                .setContextual(isContextual)
                .setAuthenticationRequired(authenticationRequired)
                .build();
    }
}
