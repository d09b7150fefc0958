/*
 * Fills a staff detail screen from the ApprovalDetails passed in the "approval_details" argument.
 * The back button pops this fragment and then tells the optional OnBackClickListener, so the list
 * can react. Phone, address, flats and request date are stacked into one text view, one per line,
 * skipping whatever is empty.
 */
package com.app.nobrokerhood.admin.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.SuperFragment;
import com.app.nobrokerhood.models.ApprovalDetails;
import com.bumptech.glide.Glide;

/**
 * One staff approval request in full ("approval_details"): photo, name, type, phone, address,
 * flats and when it was asked for.
 */
public class StaffDetailsFragment extends SuperFragment {

    /** Hears that the admin went back to the list. */
    public interface OnBackClickListener {
        void onBackClicked();
    }

    private OnBackClickListener onBackClickListener;

    public void setOnBackClickListener(OnBackClickListener listener) {
        this.onBackClickListener = listener;
    }

    @Override
    public String getFragmentName() {
        return "StaffDetailsFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_staff_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.staff_details_back).setOnClickListener(v -> {
            getParentFragmentManager().popBackStack();
            if (onBackClickListener != null) onBackClickListener.onBackClicked();
        });
        ApprovalDetails details = getArguments() != null ? (ApprovalDetails) getArguments().getSerializable("approval_details") : null;
        // Without details the screen stays blank, but the back button above still works; the call
        // button is left unwired.
        if (details == null) return;
        ((TextView) view.findViewById(R.id.staff_details_name)).setText(details.getName());
        ((TextView) view.findViewById(R.id.staff_details_type)).setText(details.getTypeUI() != null ? details.getTypeUI() : details.getType());
        StringBuilder info = new StringBuilder();
        // Each line ends in a newline, and the trim below removes the last one. With phone "98"
        // and flats ["A-1", "B-2"], the text is "98", a newline, then the flats string holding
        // "A-1, B-2".
        if (!TextUtils.isEmpty(details.getPhoneNumber())) info.append(details.getPhoneNumber()).append('\n');
        if (!TextUtils.isEmpty(details.getPermanentAddress())) info.append(details.getPermanentAddress()).append('\n');
        if (details.getApartmentName() != null && !details.getApartmentName().isEmpty()) {
            info.append(getString(R.string.admin_staff_flats, TextUtils.join(", ", details.getApartmentName()))).append('\n');
        }
        if (details.getRequestedDate() != null) {
            // Formatted as a two-digit day, short month name and four-digit year.
            info.append(getString(R.string.admin_staff_requested_on, DateFormat.format("dd MMM yyyy", details.getRequestedDate())));
        }
        ((TextView) view.findViewById(R.id.staff_details_info)).setText(info.toString().trim());
        // With no icon, the layout's own photo is left as it is.
        if (!TextUtils.isEmpty(details.getIcon())) {
            Glide.with(this).load(details.getIcon()).into((ImageView) view.findViewById(R.id.staff_details_photo));
        }
        // Opens the dialler prefilled with the phone number; it does not place the call.
        view.findViewById(R.id.staff_details_call).setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + details.getPhoneNumber()))));
    }
}
