/*
 * Wraps one accessibility node so that a clickable span can perform its actions on that node; the
 * node reference is fixed once constructed.
 */
package accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Holds the node whose actions a clickable span performs.
 */
public class NodeProviderCompat {
    public final AccessibilityNodeInfo nodeInfo;

    public NodeProviderCompat(AccessibilityNodeInfo nodeInfo) {
        this.nodeInfo = nodeInfo;
    }
}
