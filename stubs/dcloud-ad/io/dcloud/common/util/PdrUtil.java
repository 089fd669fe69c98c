// Stand-in for the DCloud 5+ runtime: value helpers (empty check, style length to screen px).
package io.dcloud.common.util;

public class PdrUtil {
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().length() == 0;
    }

    /**
     * A style length in px: "n%" of the reference length, "npx" or "n" in logical px (times the density),
     * anything else gives the default.
     */
    public static int convertToScreenInt(String value, int reference, int defaultValue, float density) {
        if (isEmpty(value)) {
            return defaultValue;
        }
        try {
            if (value.endsWith("%")) {
                return (int) (reference * Float.parseFloat(value.substring(0, value.length() - 1)) / 100);
            }
            if (value.endsWith("px")) {
                value = value.substring(0, value.length() - 2);
            }
            return (int) (Float.parseFloat(value) * density);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
