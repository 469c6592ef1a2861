package com.google.androidbrowserhelper.trusted;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the browser helper library's launcher metadata: the default URL and the additional
 * trusted origins that the manifest gives the launching activity.
 */
public final class LauncherActivityMetadata {
    /**
     * Only these two fields are read; the library's metadata also carries status bar colours,
     * splash screen settings and more.
     */
    public final String defaultUrl;
    public final List<String> additionalTrustedOrigins;

    private LauncherActivityMetadata(String defaultUrl, List<String> additionalTrustedOrigins) {
        this.defaultUrl = defaultUrl;
        this.additionalTrustedOrigins = additionalTrustedOrigins;
    }

    /**
     * context is the launching activity; its meta-data is read from the manifest.
     */
    public static LauncherActivityMetadata parse(Context context) {
        Bundle metaData = null;
        try {
            metaData = context.getPackageManager().getActivityInfo(
                    new ComponentName(context, context.getClass()), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (metaData == null) {
            metaData = new Bundle();
        }
        int origins = metaData.getInt("android.support.customtabs.trusted.ADDITIONAL_TRUSTED_ORIGINS");
        return new LauncherActivityMetadata(
                metaData.getString("android.support.customtabs.trusted.DEFAULT_URL"),
                origins == 0 ? null : Arrays.asList(context.getResources().getStringArray(origins)));
    }
}
