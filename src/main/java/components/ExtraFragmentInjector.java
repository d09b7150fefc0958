package components;

/**
 * Marker of the generated component it is listed on; it declares nothing.
 */
public interface ExtraFragmentInjector {
}
