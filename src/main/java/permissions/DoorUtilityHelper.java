package permissions;

/**
 * What a screen does once the permission it asked for through Carousel3BindingModel is granted.
 */
public interface DoorUtilityHelper {
    void doTaskAfterPermission();
}
