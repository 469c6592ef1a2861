/*
 * Firebase Cloud Messaging service that turns data messages into system notifications and keeps
 * the device's messaging token in shared preferences. onMessageReceived either cancels earlier
 * notifications when "deletepreviousnotification" is set, or builds a new notification from the
 * data fields. It uses createPendingIntent for the tap and button targets and loadBitmap for
 * images. The ID of each posted notification is saved in "notification_prefs", so a later "once"
 * message can cancel it. onCreate creates the channel and requests the current token, while
 * onNewToken saves a changed token under "fb" and sends it, together with the stored uuid, through
 * TokenSender on a new thread.
 */
package com.obvavia.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.collection.SimpleArrayMap;
import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;

import app.token.TokenSender;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;

import l1.p_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static final int defaultFlags = 0;

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("QUT", "receivedmessage");
        Log.d("QUT", "received");
        // Messages with an empty data map are ignored entirely; only data payloads lead to any
        // action.
        if (remoteMessage.getData().size() > 0){
            // The cast requires getData() to be a SimpleArrayMap at runtime; getOrDefault with
            // null yields null for absent keys.
            String deleteType = (String) ((SimpleArrayMap) remoteMessage.getData()).getOrDefault("deletepreviousnotification", null);
            if (deleteType != null && !deleteType.isEmpty()) {
                // A non-empty deletepreviousnotification value suppresses posting a new
                // notification; values other than "all" or "once" (case-insensitive) do nothing at
                // all.
                if ("all".equalsIgnoreCase(deleteType)) {
                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();
                } else if ("once".equalsIgnoreCase(deleteType)) {
                    // -1 means no notification has been posted yet, because the ID is written only
                    // in the posting branch below.
                    int lastNotificationId = getSharedPreferences("notification_prefs", Context.MODE_PRIVATE)
                            .getInt("last_notification_id", -1);
                    if (lastNotificationId != -1) {
                        NotificationManager notificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(lastNotificationId);
                    }
                }
            }
            else {
                Log.d("QUT", remoteMessage.getData().toString());
                // Narrowing keeps only the low 32 bits of the millisecond clock, so the ID wraps
                // around and can be negative.
                int notificationId = (int) System.currentTimeMillis();

                SharedPreferences prefs = getSharedPreferences("notification_prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("last_notification_id", notificationId);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so a later "once" message in the same process reads the new ID.
                editor.apply();

                // Any of these fields may be null; title and body are passed to the builder as
                // they are.
                String title = (String) ((SimpleArrayMap) remoteMessage.getData()).getOrDefault("title", null);
                String body = (String) ((SimpleArrayMap) remoteMessage.getData()).getOrDefault("body", null);
                String deeplink = (String) ((SimpleArrayMap) remoteMessage.getData()).getOrDefault("action", null);
                String imageUrl = (String) ((SimpleArrayMap) remoteMessage.getData()).getOrDefault("image", null);
                String largeIconUrl = (String) ((SimpleArrayMap) remoteMessage.getData()).getOrDefault("largeIcon", null);
                String sound = (String) ((SimpleArrayMap) remoteMessage.getData()).getOrDefault("sound", null);
                // "actions" (plural) holds the list of buttons, which is separate from "action",
                // the deep link used for a tap.
                String action = (String) ((SimpleArrayMap) remoteMessage.getData()).getOrDefault("actions", null);
                Log.d("QUT ", String.valueOf(action));

                // Creating the channel first ensures that the "fcm_default_channel" ID used by the
                // builder exists on API 26 and above.
                createNotificationChannel2();
                // May be null (no link, a parse failure, or no target below API 33), in which case
                // the notification gets no content intent.
                PendingIntent deeplinkintent = createPendingIntent(deeplink);
                Log.d("QUT", " init notification");
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "fcm_default_channel");

                notificationBuilder.setSmallIcon(R.drawable.ic_action_name);
                notificationBuilder.setContentTitle(title);
                notificationBuilder.setContentText(body);
                notificationBuilder.setColor(Color.RED);
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                notificationBuilder.setCategory("recommendation");
                notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
                notificationBuilder.setContentIntent(deeplinkintent);
                // Action buttons are sent as a JSON array of {title, action} objects
                if (action != null && !action.isEmpty()) {
                    try {
                        JSONArray actionsarray = new JSONArray(action);
                        for (int i = 0; i < actionsarray.length(); i++) {
                            JSONObject actionObject = actionsarray.getJSONObject(i);
                            String actionTitle = actionObject.optString("title");
                            String actionDeeplink = actionObject.optString("action");

                            // optString returns "" for missing keys, so entries that lack either
                            // field are skipped.
                            if (!actionTitle.isEmpty() && !actionDeeplink.isEmpty()) {
                                PendingIntent actionIntent = createPendingIntent(actionDeeplink);
                                IconCompat icon = IconCompat.createWithResource(this, R.mipmap.ic_launcher);

                                NotificationCompat.Action actionBase = new NotificationCompat.Action(icon,
                                        actionTitle, actionIntent);
                                notificationBuilder.addAction(actionBase);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // With a large icon that loads, the image becomes the big picture if it also
                // loads. With no largeIcon URL, the image serves as both large icon and big
                // picture. If the largeIcon URL is given but fails to load, the image is not used.
                if (largeIconUrl != null && !largeIconUrl.isEmpty()) {
                    // loadBitmap does its network I/O synchronously on the calling thread.
                    Bitmap largeIconBitmap = loadBitmap(largeIconUrl);
                    if (largeIconBitmap != null) {
                        notificationBuilder.setLargeIcon(largeIconBitmap);
                        if (imageUrl != null && !imageUrl.isEmpty()) {
                            Bitmap imageBitmap = loadBitmap(imageUrl);
                            if (imageBitmap != null) {
                                NotificationCompat.BigPictureStyle bigPictureStyleBuilder = new NotificationCompat.BigPictureStyle();
                                bigPictureStyleBuilder.bigPicture(imageBitmap);
                                notificationBuilder.setStyle(bigPictureStyleBuilder);
                            }
                        }
                    }
                } else if (imageUrl != null && !imageUrl.isEmpty()) {
                    Bitmap imageBitmap = loadBitmap(imageUrl);
                    if (imageBitmap != null) {
                        notificationBuilder.setLargeIcon(imageBitmap);
                        NotificationCompat.BigPictureStyle bigPictureStyleBuilder = new NotificationCompat.BigPictureStyle();
                        bigPictureStyleBuilder.bigPicture(imageBitmap);
                        notificationBuilder.setStyle(bigPictureStyleBuilder);
                    }
                }


                // Messages without a "sound" value post silently; any non-empty value keeps the
                // channel's default sound, since the string itself is never used as a sound.
                if (sound == null || sound.equals("")) {
                    notificationBuilder.setSilent(true);
                }

                Notification notification = notificationBuilder.build();
                // Both branches yield the same system service; the Class overload is used only
                // from API 23.
                NotificationManager notificationManager =
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                ? getSystemService(NotificationManager.class)
                                : (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
                // Posting under the ID stored above is what allows a later "once" message to
                // cancel this notification.
                notificationManager.notify(notificationId, notification);
            }
        }
    }

    /**
     * Maps a link string to an activity PendingIntent. http and https links open SplashActivity
     * with the URI as data. intent: URIs become either a launch of the named package or a browser
     * fallback. Any other scheme becomes a plain ACTION_VIEW. The result is null when nothing
     * resolves and the device is below API 33.
     */
    public final PendingIntent createPendingIntent(String deepLinkUri) {
        Intent intent = null;

        if (deepLinkUri != null) {
            // Uri.parse does not validate, so any string reaches the scheme checks; a null scheme,
            // e.g. "path/only", falls through to the ACTION_VIEW branch.
            Uri uri = Uri.parse(deepLinkUri);
            String scheme = uri.getScheme();

            if ("http".equals(scheme) || "https".equals(scheme)) {
                intent = new Intent(this, SplashActivity.class);
                intent.setData(uri);
            } else if ("intent".equals(scheme)) {
                try {
                    Intent parsedIntent = Intent.parseUri(deepLinkUri, Intent.URI_INTENT_SCHEME);
                    // The parsed intent is restricted: it is marked browsable, its component and
                    // selector are cleared, and URI-grant flags are removed. As a result it
                    // resolves only by package and intent filters, not by naming a specific
                    // component.
                    parsedIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    parsedIntent.setComponent(null);
                    parsedIntent.setSelector(null);
                    parsedIntent.setFlags(parsedIntent.getFlags()
                            & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    String targetPackage = parsedIntent.getPackage();
                    boolean isAppInstalled = false;
                    // Without a package in the URI, isAppInstalled stays false and the browser
                    // fallback path is taken.
                    if (targetPackage != null) {
                        try {
                            // Only whether the lookup throws matters here; the returned package
                            // info is discarded.
                            getPackageManager().getPackageInfo(targetPackage, PackageManager.GET_ACTIVITIES);
                            isAppInstalled = true;
                        } catch (PackageManager.NameNotFoundException e) {
                            isAppInstalled = false;
                        }
                    }
                    if (isAppInstalled) {
                        Log.d("QUT", "intent success");
                        intent = parsedIntent;
                    } else {
                        Log.d("QUT", "If the app is not installed, fallback to opening a browser");
                        // The value comes from the string extras parsed out of the URI (its
                        // S.browser_fallback_url entry).
                        String fallbackUrl = parsedIntent.getStringExtra("browser_fallback_url");
                        Log.d("QUT", "fallbackurl string " + fallbackUrl);
                        // With neither an installed package nor a fallback URL, intent stays null.
                        if (fallbackUrl != null) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
                            Log.d("QUT", "browser fallback URL opened");
                        }
                    }
                } catch (URISyntaxException e) {
                    // A parse error leaves intent null, so the default below applies.
                    Log.d("QUT", "In case of any parsing error, fallback to opening a browser " + e);
                }
            } else {
                Log.d("QUT", "Else URI");
                intent = new Intent(Intent.ACTION_VIEW, uri);
            }

        }
        // Only Android 13 and above get the SplashActivity default; below that a link with no
        // target gives no PendingIntent.
        if (intent == null) {
            Log.d("QUT", "No action");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent = new Intent(this, SplashActivity.class);
            }
        }

        // The millisecond request code keeps PendingIntents for different notifications from being
        // merged. FLAG_IMMUTABLE meets the mutability-flag requirement that applies from API 31.
        return intent == null ? null : PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Creating the channel here as well means it exists before the first message arrives.
        createNotificationChannel2();
        Log.d("QUT", "servicecreate");
        FirebaseMessaging messaging;
        synchronized (FirebaseMessaging.class) {
            messaging = FirebaseMessaging.getInstance(FirebaseApp.getInstance());
        }
        // Fetch the current FCM token, via the instance id when available
        FirebaseInstanceIdInternal instanceId = messaging.iid;
        Task<String> tokenTask;
        // When messaging.iid is set, the task comes from it. Otherwise p_2 is queued on
        // messaging.initExecutor, and the task is taken from taskSource.
        if (instanceId != null) {
            tokenTask = instanceId.getTokenTask();
        } else {
            TaskCompletionSource<String> taskSource = new TaskCompletionSource<>();
            messaging.initExecutor.execute(new p_2(messaging, taskSource, 14));
            tokenTask = taskSource.getTask();
        }
        // Completion, whether success or failure, is delivered to app.listener.TaskListener, which
        // is constructed with this service and 3.
        tokenTask.addOnCompleteListener(new app.listener.TaskListener(this, 3));
    }

    @Override
    public final void onNewToken(String tok) {
        Context context = getApplicationContext();
        SharedPreferences prefs =
                context.getSharedPreferences(getString(R.string.SharedPreferences_key),
                        Context.MODE_PRIVATE);
        SharedPreferences pr =
                getSharedPreferences("launch",
                        Context.MODE_PRIVATE);
        // count comes from the separate "launch" preferences; while it is 0, no token is saved or
        // sent here.
        int count = pr.getInt("count", 0);
        // Save and send happen only when the token differs from the stored "fb" value and count is
        // non-zero; e.g. the same token does nothing, while a new token with count 2 is saved and
        // sent.
        if (!tok.equals(prefs.getString("fb", null)) && count != 0) {
            Log.d("QUT", "new and old !==");
            // Saving before sending means a repeated callback with the same token is skipped, even
            // if the earlier send did not succeed.
            saveFbToken(tok);
            String uuid = getUuid();
            // Each changed token starts a new thread, so the send runs off the callback's thread.
            Thread thread = new Thread(new TokenSender(this, tok, uuid));
            thread.start();
        }
    }
    /**
     * Reads "uuid" from the app preferences and returns null when it was never stored; nothing in
     * this service writes that key.
     */
    public final String getUuid() {
        Context context = getApplicationContext();
        String key = getString(R.string.SharedPreferences_key);
        SharedPreferences prefs =
                context.getSharedPreferences(key, Context.MODE_PRIVATE);
        String uuid= prefs.getString("uuid", null);
        Log.d("QUT", "uuidreturn: "+ uuid);
        return uuid;
    }

    /**
     * On API 26 and above, registers the high-importance "fcm_default_channel" used by every
     * notification this service posts; below that, nothing is done. It is called at service
     * creation and before each post.
     */
    public final void createNotificationChannel2() {
        Log.d("QUT", "channel");
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "fcm_default_channel";
            String channelName = "Custom Notifications";
            String channelDescription = "Custom Notifications Channel";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            mChannel.setDescription(channelDescription);
             NotificationManager notificationManager = getSystemService(NotificationManager.class);
             notificationManager.createNotificationChannel(mChannel);
        }
    }
    /**
     * Downloads and decodes an image synchronously. Returns null on any IOException or when the
     * data cannot be decoded as an image. No timeouts are set here, so the connection's defaults
     * apply.
     */
    public final Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL url2 = new URL(url);
            // The cast requires an http or https URL; another scheme yields a non-HTTP connection,
            // and the resulting ClassCastException is not caught here.
            HttpURLConnection connection = (HttpURLConnection) url2.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(input);
            } finally {
                // try-with-resources closes the stream first; this finally then releases the
                // connection, whether or not decoding succeeded.
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * apply() writes asynchronously; the comparison in onNewToken reads this same "fb" key.
     */
    public final void saveFbToken(String token) {
        Context context = getApplicationContext();
        SharedPreferences prefs =
                context.getSharedPreferences(getString(R.string.SharedPreferences_key),
                        Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("fb", token);
        editor.apply();
    }
}
