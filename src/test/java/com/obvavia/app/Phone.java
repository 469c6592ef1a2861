/*
 * Command-line entry that drives the app inside Robolectric. main stores its arguments in the
 * phone.push system property, then runs one test method with JUnitCore: launch with no arguments,
 * push otherwise. launch starts the splash, answers any permission request as granted, advances
 * the clock and prints each browser view intent; push turns the key=value lines into one message
 * for the messaging service and prints every notification posted, with its tap and button targets.
 */
package com.obvavia.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: Robolectric plays the phone. Without arguments it launches the app and prints the URL
 * the browser is asked to open; with key=value arguments it delivers them as a push message and
 * prints what was posted.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

    public static void main(String[] args) {
        // Arguments are joined with newlines because push splits the property on newlines to get
        // them back; an argument containing a newline would become two pairs.
        System.setProperty("phone.push", String.join("\n", args));
        // Request.method runs just this one method under the class's Robolectric runner, so the
        // other method does not run.
        Result result = new JUnitCore().run(Request.method(Phone.class, args.length == 0 ? "launch" : "push"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status follows the result: 0 when the method passed, 1 on any failure, whose
        // trace is printed above.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request is null when the app asked for no permission; the launch then goes on by
        // itself.
        if (request != null) {
            System.out.println("The app asks for " + String.join(", ", request.requestedPermissions) + "; the user allows it.");
            // Granting in the shadow application first makes later permission checks agree with
            // the answer passed to the activity.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_GRANTED});
        }
        // One second of main-looper time lets the splash's delayed step run before the started
        // activities are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Started activities are drained in order and only ACTION_VIEW ones are printed.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                System.out.println("The browser opens " + intent.getData());
            }
        }
    }

    @Test
    public void push() {
        Application app = RuntimeEnvironment.getApplication();
        Intent message = new Intent(app, MyFirebaseMessagingService.class);
        for (String pair : System.getProperty("phone.push").split("\n")) {
            // Each line is split at its first '=', so a value may itself contain '='; a line
            // without '=' makes substring throw and the run fail.
            message.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        // Granted before delivery, so the service runs as if the user had allowed notifications.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        java.util.List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // For a cancel message the count shows how many notifications remain after it.
        if (message.hasExtra("deletepreviousnotification")) {
            System.out.println("Notifications cancelled (" + message.getStringExtra("deletepreviousnotification") + "); showing: " + posted.size());
        }
        for (Notification n : posted) {
            System.out.println("Notification on channel " + n.getChannelId());
            System.out.println("  title: " + n.extras.getCharSequence(Notification.EXTRA_TITLE));
            System.out.println("  text: " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            System.out.println("  tap: " + target(n.contentIntent));
            // actions is null when the notification has no buttons, hence the check in the loop
            // condition.
            for (int i = 0; n.actions != null && i < n.actions.length; i++) {
                System.out.println("  button \"" + n.actions[i].title + "\": " + target(n.actions[i].actionIntent));
            }
            System.out.println("  large icon: " + (n.getLargeIcon() != null) + ", big picture: "
                    + (n.extras.get(Notification.EXTRA_PICTURE) != null) + ", silent: " + "silent".equals(n.getGroup()));
        }
    }

    /**
     * Formats a PendingIntent's saved intent as short component class, action and data, leaving
     * out the component or action when absent; missing data prints as null.
     */
    private static String target(PendingIntent intent) {
        Intent saved = shadowOf(intent).getSavedIntent();
        return (saved.getComponent() != null ? saved.getComponent().getShortClassName() + " " : "")
                + (saved.getAction() != null ? saved.getAction() + " " : "") + saved.getDataString();
    }
}
