/*
 * Static helpers that read and write an AccessibilityRecord's maximum horizontal and vertical
 * scroll offsets. Each one calls the matching record getter or setter directly and adds no checks
 * of its own.
 */
package accessibility;

import android.view.accessibility.AccessibilityRecord;

public final class AccessibilityRecordCompat {
    public static int getMaxScrollX(AccessibilityRecord record) {
        return record.getMaxScrollX();
    }

    public static int getMaxScrollY(AccessibilityRecord record) {
        return record.getMaxScrollY();
    }

    public static void setMaxScrollX(AccessibilityRecord record, int maxScrollX) {
        record.setMaxScrollX(maxScrollX);
    }

    public static void setMaxScrollY(AccessibilityRecord record, int maxScrollY) {
        record.setMaxScrollY(maxScrollY);
    }
}
