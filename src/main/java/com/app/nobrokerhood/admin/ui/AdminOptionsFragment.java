/*
 * Builds the admin hub's menu at run time by adding one button per option to an empty LinearLayout
 * from the layout. The static addOption is also used by AdminSectionFragment. Each button asks the
 * hosting AdminActivity to show its fragment under a tag.
 */
package com.app.nobrokerhood.admin.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.SuperFragment;

/**
 * The admin hub: post a notice, or open the approvals.
 */
public class AdminOptionsFragment extends SuperFragment {

    @Override
    public String getFragmentName() {
        return "AdminOptionsFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_admin_options, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.admin_options_title)).setText(R.string.admin_title);
        LinearLayout list = view.findViewById(R.id.admin_options_list);
        // Each target fragment is created once per view, and the same instance is shown on every
        // tap of its button.
        addOption(list, R.string.admin_post_notice, new PostNoticeFragment(), PostNoticeFragment.TAG);
        addOption(list, R.string.admin_approvals, new AdminSectionFragment(), null);
    }

    /** Adds a button that opens the fragment in the admin screen. */
    static void addOption(LinearLayout list, int title, Fragment fragment, String tag) {
        Button button = new Button(list.getContext());
        button.setText(title);
        // The view's context must be an AdminActivity (NewAdminActivity qualifies) or the cast
        // fails. A null tag falls back to the fragment's simple class name, e.g.
        // "AdminSectionFragment".
        button.setOnClickListener(v -> ((AdminActivity) v.getContext()).showFragment(fragment, tag != null ? tag : fragment.getClass().getSimpleName()));
        list.addView(button);
    }
}
