// Stand-in for the MoEngage SDK's attribute type lookup (not served), under the name and package the app imports.
package utils;

import java.util.Date;

public final class AttributeTypeResolver {

    /** Dates are timestamps; every other value is a general attribute. */
    public static String resolve(Object value) {
        return value instanceof Date ? "timestamp" : "general";
    }
}
