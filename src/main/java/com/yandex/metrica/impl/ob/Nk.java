/*
 * Single-method callback that receives one JSON object per call.
 */
package com.yandex.metrica.impl.ob;

import org.json.JSONObject;

/**
 * Takes the data of each leaf that ll reaches.
 */
public interface Nk {
    void a(JSONObject leaf);
}
