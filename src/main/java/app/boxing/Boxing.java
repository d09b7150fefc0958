/*
 * Wraps primitives with the wrapper constructors, so each call returns a newly allocated object
 * rather than a cached instance.
 */
package app.boxing;

public final class Boxing {
    public static Object boxBoolean(boolean value) {
        return new Boolean(value);
    }

    public static Object boxDouble(double value) {
        return new Double(value);
    }

    public static Object boxFloat(float value) {
        return new Float(value);
    }

    public static Object boxInt(int value) {
        return new Integer(value);
    }

    public static Object boxLong(long value) {
        return new Long(value);
    }
}
