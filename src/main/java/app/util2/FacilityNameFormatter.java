/*
 * Turns possibly null facility names into display text: a single name is trimmed and a list is
 * joined with commas. Null input to either method gives an empty string instead of throwing.
 */
package app.util2;

import android.text.TextUtils;

import java.util.List;

/**
 * Texts of facility screens: facility names and lists of names.
 */
public final class FacilityNameFormatter {
    private FacilityNameFormatter() {
    }

    /** The name with surrounding spaces removed, or "" for none. */
    public static String format(String name) {
        return name == null ? "" : name.trim();
    }

    /** The names separated by commas, or "" for none. */
    public static String join(List<String> names) {
        return names == null ? "" : TextUtils.join(", ", names);
    }
}
