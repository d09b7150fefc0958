/*
 * Holds one empty marker interface in a class that cannot be instantiated.
 */
package builders;

/**
 * Marker of the view model component; it declares nothing.
 */
public final class ComponentBuilders {
    private ComponentBuilders() {
    }

    public interface ComponentBuilder {
    }
}
