/*
 * Dialog whose view is the close_delete_alert layout and which dismisses itself when its tv_done
 * view is tapped; the inflated root is kept in a field and returned to the fragment framework.
 */
package com.app.nobrokerhood.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.SuperDialogFragment;

public class CloseDialogFragment extends SuperDialogFragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        this.rootView = layoutInflater.inflate(R.layout.close_delete_alert, viewGroup, false);
        this.rootView.findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CloseDialogFragment.this.dismiss();
            }
        });
        return this.rootView;
    }
}
