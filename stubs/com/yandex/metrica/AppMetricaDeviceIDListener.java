package com.yandex.metrica;

/**
 * Stand-in for the analytics SDK's device-id callback.
 */
public interface AppMetricaDeviceIDListener {
    enum Reason {
        /**
         * The SDK also has NETWORK and INVALID_RESPONSE.
         */
        UNKNOWN
    }

    void onLoaded(String deviceId);

    void onError(Reason reason);
}
