/*
 * Shows a progress dialog that can't be cancelled and has no title bar, with its message taken
 * from the "TITLE" argument. The view is inflated in onCreateView, and onActivityCreated then
 * fills in the text and widens the layout. The show() override adds the fragment with a commit
 * that tolerates state loss, and only when it is not already added.
 */
package com.app.nobrokerhood.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.nobrokerhood.R;

import app.util2.AppLogger;

public class ProgressDialogFragment extends DialogFragment {
    private TextView textView;
    private RelativeLayout relativeLayout;

    /**
     * Default arguments are set here so getArguments() is non-null later; the "loading..."
     * fallback only applies if a replacement bundle lacks "TITLE".
     */
    public ProgressDialogFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", "Please wait...");
        setArguments(bundle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        relativeLayout = getView().findViewById(R.id.r_layout);
        textView = getView().findViewById(R.id.textView);

        // Asks the layout to be at least as wide as the default display, so the dialog content is
        // not sized to its short text.
        relativeLayout.setMinimumWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth());

        String title = getArguments().getString("TITLE", "loading...");

        textView.setText(title);



    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.progress_laoding_layout, container, false);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        // Back presses and outside touches can't dismiss the dialog, so it closes only when code
        // dismisses it.
        d.setCancelable(false);

        d.setCanceledOnTouchOutside(false);
        // requestFeature must run before the window gets content, which is why it is done here,
        // before the fragment's view is attached.
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return d;
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        try {
            FragmentTransaction ft = fm.beginTransaction();
            // Adding an instance that is already added throws, so repeated show calls do nothing
            // while it is attached.
            if (!this.isAdded()) {
                ft.add(this, tag);
                // This lets show succeed after the activity saved its state, but the add can be
                // lost if the activity is recreated.
                ft.commitAllowingStateLoss();
            }
        } catch (IllegalStateException ise) {
            AppLogger.e(ise);
        }
    }
}
