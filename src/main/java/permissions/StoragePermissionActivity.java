/*
 * Base activity that checks for storage permission, or for media-image permission on Android 13
 * and later, and calls the onPermissionGranted hook once it is held. A request result without a
 * grant runs retryPermissionFlow, which calls onBeforePermissionCheck and then shows either a
 * rationale snackbar that requests again or a snackbar that opens the app's settings page. Both
 * snackbars are anchored to anchorView, so setAnchorView must run before a denial can reach them.
 * Every request uses request code 1000.
 */
package permissions;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.BaseActivity;
import com.google.android.material.snackbar.Snackbar;

public class StoragePermissionActivity extends BaseActivity {

    private final int retryLimit = 4;
    /**
     * Requested below Android 13 only; the Tiramisu branches request the media image and video
     * permissions instead.
     */
    private final String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    protected View anchorView;



    @Override
    public String getActivityName() {
        return "HelperActivity";
    }


    /**
     * Empty hook run before each retry chooses a snackbar, for subclasses to override.
     */
    protected void onBeforePermissionCheck() {
    }

    /**
     * Empty hook called when the permission is already held or a request result grants it.
     */
    protected void onPermissionGranted() {
    }

    private void retryPermissionFlow() {
        onBeforePermissionCheck();
        checkStoragePermission();
    }

    /**
     * Shows the rationale snackbar when a rationale should be shown,
     * otherwise the snackbar that leads to the app settings.
     */
    private void checkStoragePermission() {
        // shouldShowRequestPermissionRationale is false after a permanent denial, so the settings
        // snackbar is then the only remaining route to a grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_MEDIA_IMAGES")) {
                showRationaleSnackbar();
            } else {
                showSettingsSnackbar();
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                showRationaleSnackbar();
            } else {
                showSettingsSnackbar();
            }
        }
    }

    /**
     * Shows a snackbar whose action opens the app's details settings page
     */
    private void showSettingsSnackbar() {
        Snackbar.make(anchorView, getString(R.string.lbl_storage_permission_msg), Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.lbl_settings), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The details-settings action needs a URI carrying this app's package name to open
                // this app's own page.
                Uri packageNameUri = Uri.fromParts(getString(R.string.lbl_package), getPackageName(), null);
                Intent appDetailsSettings = new Intent();
                appDetailsSettings.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // NO_HISTORY keeps the settings screen off the back stack once the user leaves it.
                appDetailsSettings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                appDetailsSettings.setData(packageNameUri);
                StoragePermissionActivity.this.startActivityForResult(appDetailsSettings, 1000);
            }
        }).show();
    }

    /**
     * Shows a snackbar whose action requests the permission again
     */
    private void showRationaleSnackbar() {
        Snackbar.make(anchorView, getString(R.string.lbl_rationale_permission_msg), Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.lbl_retry), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests the same permissions as requestStoragePermission does for this SDK
                // level.
                String[] requested = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"}
                        : permissions;
                ActivityCompat.requestPermissions(StoragePermissionActivity.this, requested, 1000);
            }
        }).show();
    }

    /**
     * This method checks for storage permission and if its not there then we are asking for storage
     * permission
     */
    protected void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Only the image permission decides whether the hook runs; the video permission is
            // requested with it but never checked.
            int permissionCheck = ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES");
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"}, 1000);
            }
        } else {
            int permissionCheck = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted();
            } else {
                ActivityCompat.requestPermissions(this, permissions, 1000);
            }
        }
    }

    protected void setAnchorView(View view) {
        anchorView = view;
    }

    /**
     * This is the callback after we have called for requesting the permission
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] counts, so on Android 13 granting images is enough even if video is
        // denied; an empty result from an interrupted request, or any other request code, goes to
        // the retry flow.
        if (requestCode == 1000 && grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
            onPermissionGranted();
        } else {
            retryPermissionFlow();
        }
    }
}
