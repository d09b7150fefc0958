package listeners;

/**
 * Told when the page a fragment hosts has finished loading (true) or not.
 */
public interface FragmentCallbacks {
    void onLoadingStateChanged(boolean isLoading);

    default void onPageLoaded(boolean loaded) {
        onLoadingStateChanged(loaded);
    }
}
