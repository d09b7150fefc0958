/*
 * Shows a dialog that cannot be cancelled by the user and asks for the app to be exempted from
 * battery optimization. Each time its view is built it increases a stored display count and sets
 * prefShowBatteryOptimize to true. Allow sends the system request for this package, and Deny only
 * closes the dialog; both log an analytics event under "battery".
 */
package com.app.nobrokerhood.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.app.DoorAppController;

import java.util.HashMap;

import prefs.PreferenceStore;
import app.util2.AppLogger;
import app.util2.DoorUtilities;

public class BatteryOptimizationDialogFragment extends SuperDialogFragment implements View.OnClickListener {

    private View view;
    private TextView allowTextView;
    private TextView denyTextView;

    public BatteryOptimizationDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_battery_optimization, container, false);
        allowTextView = view.findViewById(R.id.allowTextView);
        allowTextView.setOnClickListener(this);
        denyTextView = view.findViewById(R.id.denyTextView);
        denyTextView.setOnClickListener(this);
        // Back presses and taps outside do not close the dialog, so only the two buttons can
        // dismiss it.
        setCancelable(false);
        // The count is read with a default of 0 and stored pre-incremented, so the first display
        // saves 1.
        int batteryShowCount = PreferenceStore.getInstance().getInt(DoorAppController.getInstance(), "prefBatteryShowCount", 0);
        PreferenceStore.getInstance().setInt(DoorAppController.getInstance(), "prefBatteryShowCount", ++batteryShowCount);

        PreferenceStore.getInstance().setBoolean(DoorAppController.getInstance(), "prefShowBatteryOptimize", true);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            // The window exists only once the dialog has started, so the full-width layout is
            // applied here rather than in onCreateView.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before the dialog's content is set, which is why the
        // title bar is removed here.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.allowTextView:
                try {
                    String packageName = getActivity().getPackageName();
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    // The "package:" URI tells the system settings screen which app the exemption
                    // request is for.
                    intent.setData(Uri.parse("package:" + packageName));
                    startActivity(intent);
                    dismiss();
                    HashMap<String, String> paramsMap = new HashMap<String, String>();
                    DoorUtilities.getInstance().logEventAsync("battery", "battery_optimize_allow", paramsMap);
                } catch (Exception e) {
                    AppLogger.e(e);
                    dismiss();
                    PreferenceStore.getInstance().setBoolean(DoorAppController.getInstance(), "prefHideHomeBattery", true);
                }
                break;
            case R.id.denyTextView:
                dismiss();
                HashMap<String, String> paramsMap = new HashMap<String, String>();
                DoorUtilities.getInstance().logEventAsync("battery", "battery_optimize_deny", paramsMap);
                break;
        }
    }
}
