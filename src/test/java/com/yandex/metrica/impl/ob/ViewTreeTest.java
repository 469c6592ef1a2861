/*
 * Tests two classes in this package. Il hands an error to its callback only while the f flag of
 * its Gl is true. ll builds a tree from a View root through a Yk, which supplies each view's
 * children and its node; ll reports the leaves as it goes and later renders the tree as JSON
 * through pl and Gk with a numeric limit. Views are built by view(), which gives a plain View to
 * leaves and a FrameLayout to parents, and tags each one with its name.
 */
package com.yandex.metrica.impl.ob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewTreeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private View view(String name, View... children) {
        // Only a view that has children becomes a FrameLayout, so the cast below always holds.
        View view = children.length == 0 ? new View(context) : new FrameLayout(context);
        view.setTag(name);
        for (View child : children) {
            ((ViewGroup) view).addView(child);
        }
        return view;
    }

    /** Nodes named after the views' tags; a view tagged "skip" gets none. */
    private static final Yk PROVIDER = new Yk() {
        @Override
        public List<View> a(View view, int level) {
            List<View> children = new ArrayList<>();
            // A plain View fails the instanceof test, so it gets an empty child list.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                children.add(((ViewGroup) view).getChildAt(i));
            }
            return children;
        }

        @Override
        public Wk b(JSONObject parent, View view, int level) {
            try {
                return "skip".equals(view.getTag()) ? null : new Wk(new JSONObject().put("name", view.getTag()).put("level", level));
            } catch (JSONException e) {
                // Turned into an AssertionError so that the override does not have to declare the
                // checked JSONException.
                throw new AssertionError(e);
            }
        }
    };

    @Test
    public void errorsForwardOnlyWhileFlagIsSet() {
        List<String> sink = new ArrayList<>();
        Gl config = new Gl();
        Il forwarder = new Il(config, (name, error) -> sink.add(name + ": " + error.getMessage()));
        forwarder.a("dropped", new RuntimeException("a"));
        // The flag is set after Il is made and still takes effect, so Il reads it on each call
        // rather than copying it.
        config.f = true;
        forwarder.a("sent", new RuntimeException("b"));
        assertEquals(List.of("sent: b"), sink);
    }

    @Test
    public void walkCollectsLeavesSkipsNullNodesAndGivesJson() throws Exception {
        // The tree is root, with children a, b and skip; b holds c and skip holds d.
        View root = view("root", view("a"), view("b", view("c")), view("skip", view("d")));
        List<String> leaves = new ArrayList<>();
        ll tree = new ll();
        tree.a(PROVIDER, root, leaf -> leaves.add(leaf.optString("name") + leaf.optInt("level")));
        // Leaves come in order as name plus level. b is not a leaf, and skip gets no node, so its
        // child d is never visited.
        assertEquals(List.of("a1", "c2"), leaves);

        JSONObject json = tree.a(new pl(), new Gk(), 5);
        // "children" appears only on nodes that have some, and skip's whole branch is absent.
        assertEquals("{\"name\":\"root\",\"level\":0,\"children\":[{\"name\":\"a\",\"level\":1},"
                + "{\"name\":\"b\",\"level\":1,\"children\":[{\"name\":\"c\",\"level\":2}]}]}", json.toString());
        // With 1 instead of 5, the root keeps one child, against two above.
        assertEquals(1, tree.a(new pl(), new Gk(), 1).getJSONArray("children").length());

        // An ll that was never given a root renders as an empty object.
        assertEquals(0, new ll().a(new pl(), new Gk(), 5).length());
        ll rootless = new ll();
        rootless.a(PROVIDER, view("skip"), leaf -> leaves.add("none"));
        // When the root itself gets no node, the tree stays empty and the leaf callback never
        // runs, so leaves still holds two.
        assertTrue(rootless.a(new pl(), new Gk(), 5).length() == 0 && leaves.size() == 2);
    }
}
