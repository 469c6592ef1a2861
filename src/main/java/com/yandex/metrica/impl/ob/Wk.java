/*
 * Builds a tree of nodes and serializes it to nested JSON. Children are attached in order with
 * a(Wk); the four-argument a copies each node's data and recurses into its children, so
 * serialization never changes the stored data objects.
 */
package com.yandex.metrica.impl.ob;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A node of the view tree that ll builds: the view's data and the child nodes under it.
 */
public class Wk {

    /**
     * A serialized node; c is null when serialization failed.
     */
    public static final class a_2 {
        public final JSONObject c;

        a_2(JSONObject c) {
            this.c = c;
        }
    }

    private final JSONObject data;
    private final List<Wk> children = new ArrayList<>();

    public Wk(JSONObject data) {
        this.data = data;
    }

    public JSONObject a() {
        return data;
    }

    public void a(Wk child) {
        children.add(child);
    }

    /**
     * The node's data with its first maxChildren children under "children", each serialized the
     * same way one level deeper.
     */
    public a_2 a(pl requestContext, Gk options, int maxChildren, int depth) {
        try {
            // The copy keeps the stored data free of the children key; text that cannot be
            // reparsed throws JSONException.
            JSONObject json = new JSONObject(data.toString());
            JSONArray array = new JSONArray();
            // maxChildren caps each node, not the whole tree: with three children and a limit of
            // 2, the first two added are kept, and each of them again keeps at most two of its
            // own.
            for (int i = 0; i < children.size() && i < maxChildren; i++) {
                array.put(children.get(i).a(requestContext, options, maxChildren, depth + 1).c);
            }
            // With no children, or a limit of 0 or less, the key is left out instead of holding an
            // empty array.
            if (array.length() > 0) {
                json.put("children", array);
            }
            return new a_2(json);
        } catch (JSONException e) {
            return new a_2(null);
        }
    }
}
