/*
 * Groups two empty marker interfaces inside a class that has a private constructor and cannot be
 * instantiated.
 */
package builders;

/**
 * Markers of the activity and fragment components; they declare nothing.
 */
public final class ActivityBuilders {
    private ActivityBuilders() {
    }

    public interface ActivityComponentBuilder {
    }

    public interface FragmentComponentBuilder {
    }
}
