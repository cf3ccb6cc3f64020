/*
 * Adds a click accessibility action, labeled from a string resource, to each accessibility node
 * initialized for the host view.
 */
package ui.widget;

import android.content.Context;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public class AccessibilityActionDelegate extends AccessibilityDelegateCompat {
    public final AccessibilityNodeInfoCompat.AccessibilityActionCompat action;

    /**
     * The label is read from context once here and reused for every node this delegate
     * initializes.
     */
    public AccessibilityActionDelegate(Context context, int clickActionDescriptionId) {
        action =
                new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfoCompat.ACTION_CLICK, context.getString(clickActionDescriptionId));
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        // super runs first, so the default node setup is kept and the click action is added on top
        // of it.
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.addAction(action);
    }
}
