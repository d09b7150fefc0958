/*
 * Holds only an empty nested interface and cannot be instantiated.
 */
package services;

/**
 * Marker of the application component; it declares nothing.
 */
public final class ExtraServiceBuilders {
    private ExtraServiceBuilders() {
    }

    public interface ExtraServiceBuilder {
    }
}
