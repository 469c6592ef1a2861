/*
 * Callback pair for walking a view tree: one lists a view's children at a level, the other builds
 * that view's node.
 */
package com.yandex.metrica.impl.ob;

import android.view.View;

import java.util.List;

import org.json.JSONObject;

/**
 * Gives ll a view's children, and the node for a view under its parent node's data.
 */
public interface Yk {
    List<View> a(View view, int level);

    Wk b(JSONObject parent, View view, int level);
}
