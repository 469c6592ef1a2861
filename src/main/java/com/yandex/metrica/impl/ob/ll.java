/*
 * Builds a node tree that mirrors a view hierarchy and serializes it to JSON. The public walk
 * creates the root node at level 0, then recurses depth first, asking the provider for each view's
 * children and for a node per child. Each leaf's a() value goes to the collector. The JSON method
 * must run after a walk; before that, or when no root was made, it returns an empty object.
 */
package com.yandex.metrica.impl.ob;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONObject;

class ll {

    private Wk rootNode;

    public ll() {
    }

    /**
     * Children are requested for the given level. A view with no children passes its parent node's
     * a() value to the collector, so only leaves are collected. A null node from the provider
     * skips that child and its whole subtree.
     */
    private void walk(Yk provider, Wk parent, View view, int childLevel,
            Nk collector) {

        ArrayList<View> children = (ArrayList) provider.a(view, childLevel);
        if (children.size() == 0) {
            collector.a(parent.a());
        } else {
            for (View child: children) {
                Wk node = provider.b(parent.a(), child, childLevel);
                if (node != null) {
                    parent.a(node);
                    walk(provider, node, child, childLevel + 1, collector);
                }
            }
        }
    }

    public void a(Yk provider, View root, Nk collector) {
        // The root is made at level 0 with a null parent, and its children are walked starting at
        // level 1.
        this.rootNode = provider.b(null, root, 0);
        if (this.rootNode != null) {
            walk(provider, this.rootNode, root, 1, collector);
        }
    }

    public JSONObject a(
            pl requestContext, Gk options, int maxSemiCloseChildren) {

        JSONObject json = null;
        if (this.rootNode != null) {
            // Serialization starts at depth 0 with the caller's limit, and the result's c field is
            // taken. A null root or a null c both yield a new empty JSONObject.
            json = this.rootNode.a(requestContext, options, maxSemiCloseChildren, 0).c;
        }
        return json == null ? new JSONObject() : json;
    }
}
