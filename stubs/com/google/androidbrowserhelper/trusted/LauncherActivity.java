package com.google.androidbrowserhelper.trusted;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the browser helper library's trusted-web-activity launcher. It opens nothing by
 * itself: launchTwa() opens getLaunchingUrl() in the browser (ACTION_VIEW) when the app asks.
 */
public class LauncherActivity extends Activity {

    /**
     * The manifest's DEFAULT_URL, or null when there is none.
     */
    protected Uri getLaunchingUrl() {
        // Only the manifest URL is used here; the library first takes the launching intent's data
        // URI when there is one.
        String url = LauncherActivityMetadata.parse(this).defaultUrl;
        return url == null ? null : Uri.parse(url);
    }

    /**
     * Hands the launching URL to the browser and closes this activity.
     */
    public void launchTwa() {
        startActivity(new Intent(Intent.ACTION_VIEW, getLaunchingUrl()));
        finish();
    }
}
