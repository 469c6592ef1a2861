/*
 * Tapping this span sends a fixed accessibility action to the provider's nodeInfo. The span's
 * virtual view id goes in a Bundle under the ACCESSIBILITY_CLICKABLE_SPAN_ID key, so the receiver
 * can tell which span was tapped.
 */
package accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityClickableSpan extends ClickableSpan {
    public final int action;
    public final NodeProviderCompat provider;
    public final int virtualViewId;

    public AccessibilityClickableSpan(int virtualViewId, NodeProviderCompat provider, int action) {
        this.virtualViewId = virtualViewId;
        this.provider = provider;
        this.action = action;
    }

    @Override
    public final void onClick(View widget) {
        // A new Bundle is built on every click, so no extras from an earlier click carry over.
        Bundle b = new Bundle();
        b.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.virtualViewId);
        this.provider.nodeInfo.performAction(this.action, b);
    }
}
