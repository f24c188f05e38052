package GarbeVex;

import java.math.BigDecimal;

/** Converts column and argument values between Java types; a value that can't be converted gives the fallback. */
public class ValueConverter {

    public static BigDecimal toBigDecimal(Object value, BigDecimal fallback) {
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return BigDecimal.valueOf(((Number) value).longValue());
        }
        if (value instanceof Number) {
            return BigDecimal.valueOf(((Number) value).doubleValue());
        }
        try {
            return value == null ? fallback : new BigDecimal(value.toString().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static double toDouble(Object value, double fallback) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        BigDecimal d = toBigDecimal(value, null);
        return d == null ? fallback : d.doubleValue();
    }

    public static float toFloat(Object value, float fallback) {
        return (float) toDouble(value, fallback);
    }

    public static long toLong(Object value, long fallback) {
        if (value instanceof Number && !(value instanceof BigDecimal)) {
            return ((Number) value).longValue();
        }
        BigDecimal d = toBigDecimal(value, null);
        return d == null ? fallback : d.longValue();
    }

    public static int toInt(Object value, int fallback) {
        return (int) toLong(value, fallback);
    }
}
