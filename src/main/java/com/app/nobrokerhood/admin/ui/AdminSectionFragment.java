/*
 * The second level of the admin hub. It reuses the hub's layout and its addOption helper to list
 * three approval screens, each opened in the hosting AdminActivity.
 */
package com.app.nobrokerhood.admin.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.ResidentApprovalFragment;
import com.app.nobrokerhood.fragments.SuperFragment;

/**
 * The approvals section of the admin hub: service staff, staff and residents waiting for approval.
 */
public class AdminSectionFragment extends SuperFragment {

    @Override
    public String getFragmentName() {
        return "AdminSectionFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same layout as AdminOptionsFragment, so the title and list ids below match it.
        return inflater.inflate(R.layout.fragment_admin_options, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.admin_options_title)).setText(R.string.admin_approvals);
        LinearLayout list = view.findViewById(R.id.admin_options_list);
        AdminOptionsFragment.addOption(list, R.string.admin_service_approvals, new ServiceApprovalFragment(), ServiceApprovalFragment.TAG);
        // With a null tag, these two are shown under "StaffApprovalFragment" and
        // "ResidentApprovalFragment", their simple class names.
        AdminOptionsFragment.addOption(list, R.string.admin_staff_approvals, new StaffApprovalFragment(), null);
        AdminOptionsFragment.addOption(list, R.string.admin_resident_approvals, new ResidentApprovalFragment(), null);
    }
}
