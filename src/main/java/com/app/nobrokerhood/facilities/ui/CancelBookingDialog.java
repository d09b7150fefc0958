/*
 * A ClassConfirmationDialog under its own type. It passes every argument straight through, so its
 * title and message follow forBooking and the two dates.
 */
package com.app.nobrokerhood.facilities.ui;

import android.app.Activity;

import com.app.nobrokerhood.models.Class;

/**
 * The confirmation before cancelling a booked class session.
 */
public class CancelBookingDialog extends ClassConfirmationDialog {

    public CancelBookingDialog(Activity activity, Class classData, boolean forBooking, boolean paid,
                               String startDate, String endDate) {
        super(activity, classData, forBooking, paid, startDate, endDate);
    }
}
