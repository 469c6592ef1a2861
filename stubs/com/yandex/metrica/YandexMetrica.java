package com.yandex.metrica;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the analytics SDK (a service that can't be had here): the device id is made on this
 * device and kept, and reported events are written to the log (tag "AppMetrica") when logs are on.
 */
public final class YandexMetrica {
    private static Context context;
    private static boolean logs;

    private YandexMetrica() {
    }

    public static void activate(Context appContext, YandexMetricaConfig config) {
        context = appContext.getApplicationContext();
        logs = config.logs;
    }

    /**
     * Activity tracking reports to the service; there is none here.
     */
    public static void enableActivityAutoTracking(android.app.Application application) {
    }

    /**
     * The listener is told on the main thread, after the caller returns.
     */
    public static void requestAppMetricaDeviceID(AppMetricaDeviceIDListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            SharedPreferences prefs = context.getSharedPreferences("appmetrica", Context.MODE_PRIVATE);
            String deviceId = prefs.getString("device_id", null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("device_id", deviceId).apply();
            }
            // onError is never called here, because the id is made locally; the SDK gets it from
            // its server and can report a failure.
            listener.onLoaded(deviceId);
        });
    }

    public static void reportEvent(String name, Map<String, Object> attributes) {
        if (logs) {
            Log.i("AppMetrica", "event " + name + " " + new JSONObject(attributes));
        }
    }
}
