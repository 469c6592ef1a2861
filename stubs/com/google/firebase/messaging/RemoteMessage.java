package com.google.firebase.messaging;

import android.os.Bundle;

import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * Stand-in for the push-messaging library's message: getData() is its data, the string extras of the
 * intent that delivered it.
 */
public class RemoteMessage {
    private final Bundle extras;
    private ArrayMap<String, String> data;

    public RemoteMessage(Bundle extras) {
        this.extras = extras;
    }

    public synchronized Map<String, String> getData() {
        if (data == null) {
            data = new ArrayMap<>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // Every string extra is kept; the library leaves out its reserved keys, such as
                // from and collapse_key.
                if (value instanceof String) {
                    data.put(key, (String) value);
                }
            }
        }
        return data;
    }
}
