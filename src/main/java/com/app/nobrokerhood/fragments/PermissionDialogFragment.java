/*
 * Builds an alert dialog from two fragment arguments. The mode picks between a settings shortcut
 * and a call to the set PermissionAction, and the key supplies the permission's name in the
 * message. setPermissionHelper must run before the allow button is tapped, or the tap only closes
 * the dialog. "Not now" just closes it in both modes.
 */
package com.app.nobrokerhood.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import listeners.PermissionAction;

/**
 * Explains a permission before it is asked for. The "bundleTitleKey" argument names the permission
 * (its stored key, such as "permission_camera"). With "bundle_key" set to "permission" the allow
 * button runs the permission helper, which asks for it; with "denied" the permission was refused
 * for good and the button opens the app's settings instead.
 */
public class PermissionDialogFragment extends SuperDialogFragment {

    private PermissionAction permissionHelper;

    public void setPermissionHelper(PermissionAction permissionHelper) {
        this.permissionHelper = permissionHelper;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String mode = args != null ? args.getString("bundle_key") : null;
        String key = args != null ? args.getString("bundleTitleKey") : null;
        // Every "permission_" in the key is removed, so "permission_camera" gives "camera". With
        // no key the message names the permission as "this".
        String permission = key != null ? key.replace("permission_", "") : "this";
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        // Any mode other than exactly "denied", null included, takes the allow branch.
        if ("denied".equals(mode)) {
            builder.setMessage("The " + permission + " permission is turned off. Turn it on in the app settings to continue.")
                    .setPositiveButton("Settings", (dialog, which) -> {
                        // A package: URI built from this app's package name opens the app's own
                        // details page in the system settings.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", requireContext().getPackageName(), null));
                        startActivity(intent);
                    });
        } else {
            builder.setMessage("The app needs the " + permission + " permission to continue.")
                    .setPositiveButton("Allow", (dialog, which) -> {
                        // This is null when setPermissionHelper was never called on this instance,
                        // and the tap then only dismisses the dialog.
                        if (permissionHelper != null) {
                            permissionHelper.runTask();
                        }
                    });
        }
        return builder.setNegativeButton("Not now", null).create();
    }
}
