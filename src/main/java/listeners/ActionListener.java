package listeners;

/**
 * Takes the user to a named part of the home screen, e.g. "FORUM" or "PROFILE".
 */
public interface ActionListener {
    void onAction(String action);
}
