package listeners;

/**
 * The step a permission dialog runs when the user allows it, typically the permission request.
 */
public interface PermissionAction {
    void runTask();
}
