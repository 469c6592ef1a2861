/*
 * Application subclass that starts AppMetrica analytics at launch and enables automatic activity
 * tracking. Once the AppMetrica device ID loads asynchronously, the listener stores it in the
 * app's shared preferences under "metricadeviceid". It then reports an "id" event whose client_id
 * is the "uuid" value read from those same preferences.
 */
package com.obvavia.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.yandex.metrica.AppMetricaDeviceIDListener;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import java.util.HashMap;
import java.util.Map;

public class Application extends android.app.Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY")
                .withLogs()
                .build();
        YandexMetrica.activate(getApplicationContext(), config);
        YandexMetrica.enableActivityAutoTracking(this);
        YandexMetrica.requestAppMetricaDeviceID(new AppMetricaDeviceIDListener() {
            @Override
            public final void onLoaded(String deviceId) {
                Log.d("QUT","AppMetrica Device ID: " + deviceId);
                SharedPreferences prefs = getApplicationContext().getSharedPreferences(getString(R.string.SharedPreferences_key),
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("metricadeviceid", deviceId);
                editor.apply();
                // uuid is null if nothing has stored it yet; the event is still reported, carrying
                // a null client_id.
                String uuid = prefs.getString("uuid", null);
                Map<String, Object> params = new HashMap<>();
                params.put("client_id", uuid);
                YandexMetrica.reportEvent("id", params);
                Log.d("QUT", "userid "+uuid);
            }
            // A failure to load the device ID is ignored, so no preference is written and no event
            // is sent.
            @Override
            public final void onError(AppMetricaDeviceIDListener.Reason reason) {

            }
        });
    }
}
