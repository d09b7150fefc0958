package com.app.nobrokerhood.fragments;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialog fragments.
 */
public class SuperDialogFragment extends DialogFragment {
}
