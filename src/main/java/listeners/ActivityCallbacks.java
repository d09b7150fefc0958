package listeners;

/**
 * What a home grid asks of the screen that hosts it before and while opening a tile.
 */
public interface ActivityCallbacks {
    boolean isTileClickBlocked();

    boolean canOpenTile();

    void openLocalServices();

    void onUnverifiedUser();
}
