package i3;

import android.os.Bundle;

import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * Stand-in for the push-messaging library's message: c() is its data, the string extras of the
 * intent that delivered it.
 */
public class s_2 {
    private final Bundle extras;
    private ArrayMap<String, String> data;

    public s_2(Bundle extras) {
        this.extras = extras;
    }

    public synchronized Map<String, String> c() {
        if (data == null) {
            data = new ArrayMap<>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    data.put(key, (String) value);
                }
            }
        }
        return data;
    }
}
