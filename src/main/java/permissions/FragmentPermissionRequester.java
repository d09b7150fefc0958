/*
 * Checks one permission for a fragment and runs the helper's task when the permission is granted.
 * The task runs at once if the permission is already held, otherwise after the system dialog
 * answers. The fragment must forward its permission results to handlePermissionResult, because
 * that is the only way the requester learns the answer. A denial runs nothing.
 */
package permissions;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Asks for one permission on behalf of a fragment and runs the helper's task once it is held:
 * at once when already granted, else when the fragment hands on a granting result.
 */
public class FragmentPermissionRequester {
    /**
     * Tags requests made here so that handlePermissionResult ignores results of the fragment's
     * other requests.
     */
    private static final int REQUEST_CODE = 4001;
    private final Fragment fragment;
    private final DoorUtilityHelper helper;

    public FragmentPermissionRequester(Fragment fragment, DoorUtilityHelper helper) {
        this.fragment = fragment;
        this.helper = helper;
    }

    public void requestPermission(String permission) {
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            helper.doTaskAfterPermission();
        } else {
            fragment.requestPermissions(new String[]{permission}, REQUEST_CODE);
        }
    }

    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is read, matching the single permission that was asked for. An
        // empty result array runs nothing.
        if (requestCode == REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            helper.doTaskAfterPermission();
        }
    }
}
