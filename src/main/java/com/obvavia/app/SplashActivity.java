/*
 * Opens a Trusted Web Activity through LauncherActivity and builds the launch URL from the intent
 * or the manifest default, adding tracking query parameters. onCreate counts launches in
 * preferences, creates or reloads a client UUID into params, then settles the notification
 * permission in one of three ways: a custom rationale dialog, a system request, or treating it as
 * granted. Both permission outcomes call scheduleSplash, which posts a DeferredTask after 500 ms.
 * getLaunchingUrl reads the params, launchCount and permissionState that onCreate stores. With no
 * network, an offline layout with a retry button replaces the splash view.
 */
package com.obvavia.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.androidbrowserhelper.trusted.LauncherActivity;
import com.google.androidbrowserhelper.trusted.LauncherActivityMetadata;

import java.util.HashMap;
import java.util.UUID;

import listeners.PermissionCancelClickListener;
import listeners.PermissionOkClickListener;
import listeners.RetryClickListener;

import tasks.DeferredTask;

@SuppressLint("MissingPermission")
public class SplashActivity extends LauncherActivity {

    /**
     * Set to this in onCreate, and the permission callbacks call through it, so it is null until
     * onCreate has assigned it.
     */
    public SplashActivity activity;
    /**
     * The count stored before this launch's increment. 0 means first launch: a new UUID is made,
     * and metrica_device_id is left out of the launch URL.
     */
    public int launchCount = 0;
    /**
     * Holds the uuid and fcm_posted values filled in onCreate, which are appended to the launch
     * URL.
     */
    public HashMap<String, String> params = new HashMap<>();
    /**
     * Sent as the version query parameter on every launch URL.
     */
    public String appVersion = "1.1.1";
    // 1 = notification permission denied, 2 = granted
    public int permissionState;
    /**
     * Copied from the shared preferences in onCreate. It is "0" when nothing is stored.
     */
    public String fcmPosted = "0";

    /**
     * Loaded in onCreate and applied to the four text views of the rationale dialog.
     */
    public Typeface typeface;
    @Override
    public final Uri getLaunchingUrl() {
        // The base class URL stays the result unless a usable intent URL replaces it or the origin
        // check swaps it for the manifest default.
        Uri uri = super.getLaunchingUrl();
        // The intent's data URI is checked first, and the "url" string extra only when the data is
        // missing.
        Uri intentUri = getIntent().getData();
        if (intentUri == null) {
            // Check if there is a URL in the Intent's extras
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String urlFromIntent = extras.getString("url");
                if (urlFromIntent != null) {
                    intentUri = Uri.parse(urlFromIntent);
                } else {

                    Log.d("QUT","No URL found in Intent.");
                    intentUri =  null;
                }
            } else {
                // No extras in the Intent
                Log.d("QUT","No URL found in Intent.");
                intentUri =  null;
            }
        }
        // A URL from the intent whose origin matches neither the default URL nor any additional
        // trusted origin is discarded. The manifest default URL then becomes the base if one is
        // set.
        if (intentUri != null && !isAppOrigin(intentUri)) {
            Log.d("QUT", "URL outside app origin ignored.");
            intentUri = null;
            LauncherActivityMetadata metadata = LauncherActivityMetadata.parse(this);
            if (metadata.defaultUrl != null) {
                uri = Uri.parse(metadata.defaultUrl);
            }
        }
        // An accepted intent URL gets all seven parameters, including metrica_device_id, whatever
        // the launch count.
        if (intentUri!=null){
            return intentUri.buildUpon()
                    .appendQueryParameter("client_id", params.get("uuid"))
                    .appendQueryParameter("market", "playstore")
                    .appendQueryParameter("fcm_posted",params.get("fcm_posted"))
                    .appendQueryParameter("twa", "1")
                    .appendQueryParameter("version", appVersion)
                    .appendQueryParameter("metrica_device_id", getMetricaDeviceId())
                    .appendQueryParameter("permission",String.valueOf(permissionState))
                    .build();

        } else {
            // Any non-zero count takes this branch and adds metrica_device_id. A count of 0 takes
            // the next branch, which leaves it out.
            if (launchCount != ZERO) {
                Log.d("QUT", "launch count > 3");
               uri = uri.buildUpon()
                        .appendQueryParameter("client_id", params.get("uuid"))
                        .appendQueryParameter("market", "playstore")
                        .appendQueryParameter("fcm_posted",params.get("fcm_posted"))
                        .appendQueryParameter("twa", "1")
                        .appendQueryParameter("version", appVersion)
                        .appendQueryParameter("metrica_device_id", getMetricaDeviceId())
                       .appendQueryParameter("permission",String.valueOf(permissionState))
                        .build();
            } else if (launchCount == ZERO) {
                Log.d("QUT", "launch count <= 0");
                // Example: on a first launch with permission granted, the base URL gains
                // client_id=<new
                // uuid>&fcm_posted=0&market=playstore&twa=1&version=1.1.1&permission=2.
                uri = uri.buildUpon()
                        .appendQueryParameter("client_id", params.get("uuid"))
                        .appendQueryParameter("fcm_posted",params.get("fcm_posted"))
                        .appendQueryParameter("market", "playstore")
                        .appendQueryParameter("twa", "1")
                        .appendQueryParameter("version", appVersion)
                        .appendQueryParameter("permission",String.valueOf(permissionState))
                        .build();
            }
        }
        Log.d("QUT", "exporturi " + uri);
        return uri;
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Window window = getWindow();
        // The translucent status bar flag is cleared and system bar backgrounds are enabled, which
        // lets the status bar colour below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        startService(new Intent(this, MyFirebaseMessagingService.class));

        // The launch count lives in its own "launch" preferences file, apart from the app-wide
        // file used for uuid and fcm_posted.
        SharedPreferences sharedPreferences = getSharedPreferences("launch", MODE_PRIVATE);
        launchCount = sharedPreferences.getInt("count", 0);

        // Only stored values from 0 to 3 are incremented, so the counter stops at 4. For example,
        // a stored 3 becomes 4, and a stored 4 skips this block and stays 4.
        if (launchCount >= 0 && launchCount <=3 ){
            sharedPreferences = getSharedPreferences("launch", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("count", launchCount + 1);
            editor.apply();
            Log.d("QUT", launchCount + "Lunched");
            sharedPreferences.getInt("count", launchCount);
        }

        // Reads the app-wide preferences file named by a string resource. The default is "0" when
        // the key is absent.
        fcmPosted = getApplicationContext().getSharedPreferences(getString(R.string.SharedPreferences_key), Context.MODE_PRIVATE).getString("fcm_posted", "0");
        params.put("fcm_posted",fcmPosted);
        Log.d("QUT","kian fcm_posted:"+fcmPosted);

        // On first launch a random UUID is saved with fb set to "empty" and fcm_posted reset to
        // "0". apply writes asynchronously, so params gets the UUID directly instead of reading it
        // back.
        if (launchCount == ZERO) {
            UUID uuidRandom = UUID.randomUUID();
            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(getString(R.string.SharedPreferences_key), Context.MODE_PRIVATE).edit();
            editor.putString("uuid", uuidRandom.toString());
            editor.putString("fb", "empty");
            editor.putString("fcm_posted","0");
            editor.apply();
            params.put("uuid", uuidRandom.toString());
        }
        // Later launches reload the stored UUID, or use "empty" if none was ever saved.
        if (launchCount >= 1){
            String uuid = getApplicationContext().getSharedPreferences(getString(R.string.SharedPreferences_key), Context.MODE_PRIVATE).getString("uuid","empty");
            params.put("uuid",uuid);
        }

       typeface = ResourcesCompat.getFont(this, R.font.iransans);
        activity =this;

        Log.d("QUT", "check call");
        // POST_NOTIFICATIONS is a runtime permission only from Android 13. Older versions go
        // straight to the granted path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Log.d("QUT", "sdk check");
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                Log.d("QUT","self check permission " + ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS));
                // Permission not granted, handle accordingly
                Log.d("QUT", "permission granted 0");
                // When a rationale should be shown, a custom dialog appears instead of the system
                // prompt. Its buttons are handed to listener objects that receive this activity
                // and the dialog.
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    // Show rationale if needed
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    LayoutInflater inflater = getLayoutInflater();
                    @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.permission_dialog, null);

                    Button okButton = dialogView.findViewById(R.id.dialog_ok_button);
                    Button cancelButton = dialogView.findViewById(R.id.dialog_cancel_button);
                    TextView title = dialogView.findViewById(R.id.dialog_title);
                    TextView message = dialogView.findViewById(R.id.dialog_message);

                    AlertDialog alertDialog = dialogBuilder.setView(dialogView).create();
                    // The dialog cannot be dismissed by back or an outside tap, so it closes only
                    // through its buttons.
                    alertDialog.setCancelable(false);
                    // A transparent window background lets the inflated layout's own background
                    // and shape show.
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    okButton.setTypeface(typeface);
                    cancelButton.setTypeface(typeface);
                    title.setTypeface(typeface);
                    message.setTypeface(typeface);

                    okButton.setOnClickListener(new PermissionOkClickListener(this,alertDialog));

                    cancelButton.setOnClickListener(new PermissionCancelClickListener(this,alertDialog));

                    alertDialog.show();
                    Log.d("QUT", "Show rationale if needed");
                } else {
                    // Give access
                    Log.d("QUT", "Give access");
                    // When no rationale is needed, the system prompt is requested directly, and
                    // the outcome arrives in onRequestPermissionsResult.
                    requestNotificationPermission();
                }
            } else {
                // Permission already granted
                Log.d("QUT", "Permission already granted");
                // permissionState is set before scheduleSplash runs, so the launch URL reports
                // permission=2.
                permissionState = 2;
                activity.onPermissionGranted();
            }
        } else {
            // Android version is less than Android 13, handle accordingly
            Log.d("QUT", "Android version is not >= Android 13");
            permissionState = 2;
            activity.onPermissionGranted();
        }

        // This check runs after the permission handling, so on the granted paths the splash task
        // is already posted when the offline layout replaces the view.
        if (!isNetworkAvailable()) {
            showOfflineScreen();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An interrupted request gives empty results, which go on as denied.
        int resultState = PackageManager.PERMISSION_DENIED;
        Log.d("QUT","on request permission  call " + grantResults);
        // After the loop, permissionState and resultState reflect the last entry in grantResults,
        // not the first.
        for (int i = 0; i < grantResults.length; i++) {
            resultState = grantResults[i];
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                permissionState = 1;
            } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permissionState = 2;
            }
        }
        // 112 is the request code used by requestNotificationPermission.
        if (requestCode == 112) {
            // Example: an empty result array leaves resultState as DENIED and permissionState
            // unchanged, so onPermissionDenied runs. A result that is neither granted nor denied
            // is only logged, and no splash is scheduled.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Permission granted
                Log.d("QUT", "Permission granted");
                activity.onPermissionGranted();
            } else if (resultState == PackageManager.PERMISSION_DENIED) {
                // Permission denied
                Log.d("QUT", "Permission denied");
                activity.onPermissionDenied();
            } else {
                Log.d("QUT","else permission null "+ resultState);
            }
        }
    }

    /**
     * Parses the launcher metadata on each call. The candidate is accepted if its origin matches
     * the default URL or any listed additional trusted origin.
     */
    private boolean isAppOrigin(Uri candidate) {
        LauncherActivityMetadata metadata = LauncherActivityMetadata.parse(this);
        if (metadata.defaultUrl != null && hasSameOrigin(candidate, Uri.parse(metadata.defaultUrl))) {
            return true;
        }
        if (metadata.additionalTrustedOrigins != null) {
            for (String origin : metadata.additionalTrustedOrigins) {
                if (hasSameOrigin(candidate, Uri.parse(origin))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scheme and host are compared ignoring case, and ports are compared exactly. getPort returns
     * -1 when no port is written, so an explicit port never matches a base URL that omits it. A
     * candidate with no scheme or host never matches.
     */
    private static boolean hasSameOrigin(Uri candidate, Uri base) {
        return candidate.getScheme() != null && candidate.getHost() != null
                && candidate.getScheme().equalsIgnoreCase(base.getScheme())
                && candidate.getHost().equalsIgnoreCase(base.getHost())
                && candidate.getPort() == base.getPort();
    }

    public final String getMetricaDeviceId (){
        // Returns "empty" until some other code stores metricadeviceid in the app-wide
        // preferences.
        String android_id = getApplicationContext().getSharedPreferences(getString(R.string.SharedPreferences_key), Context.MODE_PRIVATE).getString("metricadeviceid", "empty");
        Log.d("QUT","metricareturn: "+ android_id);
        return android_id;
    }

    public final void scheduleSplash() {
        Log.d("QUT", "Splash");
        int splashTimeout = 500; // millis
        // The Handler is created on the calling thread's looper, which is the main thread when
        // called from onCreate or the permission callbacks.
        new Handler().postDelayed(new DeferredTask(this, 7), splashTimeout);
    }

    /**
     * A null active network, as in airplane mode, counts as offline, as does a network that is
     * present but not connected.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public final void onBackPressed() {
        // Back finishes the splash directly, so the activity does not stay behind while the splash
        // task is pending.
        finish();
    }

    public final void onPermissionGranted() {
        // Handle the case where the permission is granted
        Log.d("QUT", "Handle permission granted");
        scheduleSplash();
    }

    private void onPermissionDenied() {
        // Handle the case where the permission is denied
        Log.d("QUT", "Handle permission denied");
        scheduleSplash();
    }

    public final void showOfflineScreen() {
        // Set the content view to the offline screen layout
        setContentView(R.layout.activity_offline_first_twa);

        Button retryButton = findViewById(R.id.retry_btn);
        retryButton.setOnClickListener(new RetryClickListener(this));
    }

    public final void requestNotificationPermission() {
            // This code must match the 112 checked in onRequestPermissionsResult, or the result is
            // ignored.
            int POST_NOTIFICATIONS_REQUEST_CODE = 112;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, POST_NOTIFICATIONS_REQUEST_CODE);
    }
    /**
     * Compared with launchCount to tell the first launch from later ones.
     */
    public static final int ZERO = 0;
}
