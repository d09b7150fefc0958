/*
 * Shows one visitor's attendance sessions for a single day in a dialog, with a button whose label
 * and colours depend on an integer type. Everything comes from the fragment arguments: the session
 * list, the display date, the date passed onward, the visitor id, the type and a profile flag.
 * onCreateView reads these, styles or hides the button, and attaches the inner Adapter, which
 * formats each session's in and out times and its length. A tap on the button closes this dialog
 * and, if setNetworkCallListener was called beforehand, opens the follow-up attendance dialog in
 * DoorUtilities with the same type, dates, visitor id and callback.
 */
package com.app.nobrokerhood.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.Attendance;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import api.ApiRepository;
import app.util2.AppLogger;
import app.util2.DoorUtilities;

public class AttendanceDialogFragment extends SuperDialogFragment implements View.OnClickListener {

    private RecyclerView attendanceRecyclerView;
    private TextView tv_mark_attendance;
    private View rootView;
    private String visitorId;
    /**
     * Read directly by the inner Adapter; it stays null when the arguments carry no "list" key,
     * and getItemCount then reports 0 rows.
     */
    ArrayList<Attendance> attendances;
    private boolean isProfile;
    /**
     * Defaults to 0 when the "type" argument is absent, so the button then gets the punch-out
     * styling.
     */
    private int type;
    /**
     * date is only the label shown at the top; dateToSend is passed unchanged to the follow-up
     * dialog on click.
     */
    private String date, dateToSend;
    /**
     * When this is still null, tapping the mark-attendance button only dismisses the dialog.
     */
    private ApiRepository.ResultCallback networkCallListener;

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView checkInTimeTextView;
        public TextView checkOutTimeTextView;
        public TextView delayTextView;

        public ViewHolder(final View itemView) {
            super(itemView);
            checkInTimeTextView = itemView.findViewById(R.id.tv_checkin);
            checkOutTimeTextView = itemView.findViewById(R.id.tv_checkout);
            delayTextView = itemView.findViewById(R.id.tv_delay);
        }
    }

    class Adapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendance, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {
                final Attendance attendance = attendances.get(position);
                // A session with an in time but an out time of 0 counts as still open. Any other
                // combination, including both times being 0, goes through the else branch.
                if (attendance.getInTime() != 0 && attendance.getOutTime() == 0) {
                    holder.checkInTimeTextView.setText(new SimpleDateFormat("hh:mm a").format(attendance.getInTime()).toUpperCase());
                    holder.checkOutTimeTextView.setText("Still Inside");
                    holder.delayTextView.setText("");
                } else {
                    holder.checkInTimeTextView.setText(new SimpleDateFormat("hh:mm a").format(attendance.getInTime()).toUpperCase());
                    holder.checkOutTimeTextView.setText(new SimpleDateFormat("hh:mm a").format(attendance.getOutTime()).toUpperCase());
                    long difference = attendance.getOutTime() - attendance.getInTime();
                    // Both parts come from the raw millisecond gap. For example, 5,580,000 ms
                    // gives 93 % 60 = 33 minutes and 1 % 24 = 1 hour, shown as "1 hrs 33 mins".
                    // The % 24 drops whole days from the hour count.
                    long differenceInMinutes = (difference / 60000) % 60;
                    long differenceInHours = (difference / 3600000) % 24;
                    holder.delayTextView.setText(differenceInHours + " hrs " + differenceInMinutes + " mins");
                }

            } catch (Exception e) {
                AppLogger.e(e);
            }
        }

        @Override
        public int getItemCount() {
            if (null != attendances) {
                return attendances.size();
            }
            return 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_attenance_dialog, container, false);
        try {
            attendanceRecyclerView = rootView.findViewById(R.id.recyclerView);
            TextView dateTextView = rootView.findViewById(R.id.tv_date);

            final View ivClose = rootView.findViewById(R.id.iv_cancel);
            ivClose.setOnClickListener(this);
            tv_mark_attendance = rootView.findViewById(R.id.tv_mark_attendance);
            // Each key is optional. A missing key leaves its field at the Java default (null, 0 or
            // false).
            if (getArguments() != null) {
                if (getArguments().containsKey("list")) {
                    attendances = getArguments().getParcelableArrayList("list");

                }
                if (getArguments().containsKey("date")) {
                    date = getArguments().getString("date");
                    dateTextView.setText(date);
                }
                if (getArguments().containsKey("visitorId")) {
                    visitorId = getArguments().getString("visitorId");
                }
                if (getArguments().containsKey("type")) {
                    type = getArguments().getInt("type");
                }
                if (getArguments().containsKey("dateToSend")){
                    dateToSend = getArguments().getString("dateToSend");
                }
                if (getArguments().containsKey("isProfile")) {
                    isProfile = getArguments().getBoolean("isProfile");
                }

            }
            // Type 0 tints the existing background and labels the button punch out. Type 1
            // replaces the background with a bordered drawable for punch in. Type 2 tints the
            // background for mark absent. Any other value keeps the layout's own text and style.
            if (type == 0) {
                tv_mark_attendance.setText(getString(R.string.punch_out));
                DrawableCompat.setTint(tv_mark_attendance.getBackground(), ContextCompat.getColor(getContext(), R.color.mark_absent));
                tv_mark_attendance.setTextColor(ContextCompat.getColor(getActivity(), R.color.punched_in_color));
            } else if (type == 1) {
                tv_mark_attendance.setText(getString(R.string.punch_in));
                tv_mark_attendance.setBackground(getResources().getDrawable(R.drawable.bg_border_black_round_corner_btn));
                tv_mark_attendance.setTextColor(ContextCompat.getColor(getActivity(), R.color.mark_absent));

            } else if (type == 2) {
                tv_mark_attendance.setText(getString(R.string.mark_absent));
                DrawableCompat.setTint(tv_mark_attendance.getBackground(), ContextCompat.getColor(getContext(), R.color.attendance_badge_color));
                tv_mark_attendance.setTextColor(ContextCompat.getColor(getActivity(), R.color.punched_in_color));
            }

            // In profile mode the button is removed from the layout entirely, so it cannot be
            // clicked.
            if (isProfile) {
                tv_mark_attendance.setVisibility(View.GONE);
            } else {
                tv_mark_attendance.setVisibility(View.VISIBLE);
            }
            tv_mark_attendance.setOnClickListener(this);
            Adapter adapter = new Adapter();
            attendanceRecyclerView.setHasFixedSize(true);
            attendanceRecyclerView.setAdapter(adapter);
            attendanceRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            attendanceRecyclerView.setItemAnimator(new DefaultItemAnimator());
        } catch (Exception e) {
            AppLogger.e(e);
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.tv_mark_attendance:
                // The dialog is dismissed first, whether or not a callback exists, so the
                // follow-up dialog never opens on top of this one.
                dismiss();
                if (networkCallListener != null) {
                    DoorUtilities.getInstance().showAttendanceDialog(getActivity(), type,dateToSend,date, networkCallListener, visitorId);
                }
                break;
        }
    }

    public void setNetworkCallListener(final ApiRepository.ResultCallback networkCallListener) {
        this.networkCallListener = networkCallListener;
    }
}
