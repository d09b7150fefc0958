/*
 * A lazily created singleton that returns the device id stored in PreferenceStore. The first time
 * the stored id is found empty, it creates one and stores it. getTrackId returns that same id. The
 * same object also holds at most one progress dialog, shown by showLoader and removed by
 * hideLoader.
 */
package storage;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.fragments.ProgressDialogFragment;

import java.util.UUID;

import prefs.PreferenceStore;

/**
 * A random id made once per installation and kept in preferences; sent with events and referrer
 * data as the device id.
 */
public class DeviceIdentity {
    private static DeviceIdentity instance;
    private ProgressDialogFragment loader;

    /**
     * synchronized so two threads cannot each create an instance.
     */
    public static synchronized DeviceIdentity getInstance() {
        if (instance == null) {
            instance = new DeviceIdentity();
        }
        return instance;
    }

    public String getDeviceId() {
        String id = PreferenceStore.getInstance().getString(DoorAppController.getInstance(), "device_id", "");
        // A missing id and an empty one both count as absent. The new id is written back so later
        // calls return it.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            PreferenceStore.getInstance().putString(DoorAppController.getInstance(), "device_id", id);
        }
        return id;
    }

    public String getTrackId() {
        return getDeviceId();
    }

    /** Shows a "please wait" dialog with the message until hideLoader is called. */
    public void showLoader(FragmentManager fragmentManager, String tag, String message) {
        // Any dialog already held is dismissed first, so at most one loader exists at a time.
        hideLoader();
        loader = new ProgressDialogFragment();
        loader.getArguments().putString("TITLE", message);
        loader.show(fragmentManager, tag);
    }

    public void hideLoader() {
        if (loader != null) {
            // dismissAllowingStateLoss does not throw when called after the activity has saved its
            // state.
            loader.dismissAllowingStateLoss();
        }
        loader = null;
    }
}
