/*
 * Creates a LoadingDialog from the optional TITLE argument and keeps the user from cancelling it,
 * so only a dismiss call removes it.
 */
package com.app.nobrokerhood.maintenance.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A non-cancellable progress dialog shown while a request runs. The "TITLE" argument, when given,
 * replaces the default message.
 */
public class WaitDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set on the fragment; DialogFragment carries this setting over to the dialog it shows.
        setCancelable(false);
        Bundle args = getArguments();
        String title = args != null ? args.getString("TITLE") : null;
        // A missing arguments bundle, or a bundle without TITLE, falls back to the default
        // message.
        if (title == null) {
            return new LoadingDialog(requireContext());
        }
        return new LoadingDialog(requireContext(), title);
    }

    /**
     * A hide that comes before its show has nothing to dismiss; one that comes right after a show
     * not yet committed removes the dialog once it is added.
     */
    @Override
    public void dismissAllowingStateLoss() {
        if (getFragmentManager() != null) {
            super.dismissAllowingStateLoss();
        }
    }
}
