package listeners;

/**
 * What the entry banner screen tells its host: whether the phone is locked, and that a card was
 * tapped. A host that does not care about either keeps the empty defaults.
 */
public interface ActivityFragmentCommunicationInterface {

    default void onScreenLockChanged(boolean isScreenLocked) {
    }

    default void onCardClicked() {
    }
}
