/*
 * A dialog with two buttons. One opens the system notification settings for this app's package,
 * logs an event and closes. The other only closes.
 */
package com.app.nobrokerhood.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.nobrokerhood.R;

import java.util.HashMap;

import app.util2.DoorUtilities;

/**
 * Tells the user that notifications are turned off and opens the app's notification settings.
 */
public class NotificationDisabledDialogFragment extends SuperDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_disabled, container, false);
        view.findViewById(R.id.notification_disabled_enable).setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // EXTRA_APP_PACKAGE picks which app's settings page opens; the package is read from
            // the context when the user taps.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().getPackageName());
            startActivity(intent);
            // Logged after startActivity, so if the settings screen cannot start, the exception
            // comes before the event is sent.
            DoorUtilities.getInstance().logEventAsync("notification", "notification_enable_clicked", new HashMap<>());
            dismiss();
        });
        view.findViewById(R.id.notification_disabled_later).setOnClickListener(v -> dismiss());
        return view;
    }
}
