package ch.brivetro.digital.tracking;

import java.util.Map;

/**
 * Utility class for number helpers
 */
public class NumberUtils {
    /**
     * -1 marks a missing value, a value that is not a Number, or a lookup error; callers cannot
     * tell it apart from a stored -1.
     */
    public static final long UNKNOWN_LONG = -1;
    public static final int UNKNOWN_INT = -1;

    /**
     * Get long value from the object
     */
    public static long getSafeLongValueFromMap(Map map, String key) {
        try {
            Number number = (Number) map.get(key);
            return number == null ? UNKNOWN_LONG : number.longValue();
        } catch (Exception ex) {
            return UNKNOWN_LONG;
        }
    }

    /**
     * Get integer value from the object
     */
    public static int getSafeIntValueFromMap(Map map, String key) {
        try {
            Number number = (Number) map.get(key);
            return number == null ? UNKNOWN_INT : number.intValue();
        } catch (Exception ex) {
            return UNKNOWN_INT;
        }
    }
}
