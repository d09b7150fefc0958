/*
 * Callback that FragmentPermissionRequester runs once its permission is held.
 */
package permissions;

/**
 * What a screen does once the permission it asked for through FragmentPermissionRequester is granted.
 */
public interface DoorUtilityHelper {
    void doTaskAfterPermission();
}
