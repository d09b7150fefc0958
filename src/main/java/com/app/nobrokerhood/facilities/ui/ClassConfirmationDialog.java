/*
 * Shows a confirmation dialog naming a class, with a title chosen by forBooking and, when both
 * dates are given, the date range under the name. Confirming dismisses the dialog and then calls
 * the one stored listener; declining cancels the dialog. The button text must be set before the
 * dialog is first shown, because only onCreate reads it.
 */
package com.app.nobrokerhood.facilities.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.Class;

/**
 * Asks the user to confirm leaving a class: unsubscribing from it, or cancelling a booked
 * session (then with the dates of the booking).
 */
public class ClassConfirmationDialog extends Dialog {

    public interface PositiveClickListener {
        void onPositiveButtonClick();
    }

    private final Class classData;
    private final boolean forBooking;
    private final String startDate;
    private final String endDate;
    private String buttonText;
    private PositiveClickListener listener;

    public ClassConfirmationDialog(Activity activity, Class classData, boolean forBooking, boolean paid,
                                   String startDate, String endDate) {
        super(activity);
        this.classData = classData;
        this.forBooking = forBooking;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void setOnPositiveClickListener(PositiveClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both listener setters write the same field, so whichever is called last supplies the
     * listener.
     */
    public void setOnConfirmListener(PositiveClickListener listener) {
        this.listener = listener;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_class_confirmation);
        // A missing class or class name gives an empty name rather than the text null.
        String name = classData != null && classData.getName() != null ? classData.getName() : "";
        ((TextView) findViewById(R.id.class_confirm_title)).setText(forBooking
                ? R.string.class_confirm_cancel_title : R.string.class_confirm_unsubscribe_title);
        String message = name;
        // Both dates are needed; with either missing, the message is the name alone. For example,
        // name Yoga with 06:00 and 07:00 shows Yoga, then a second line reading 06:00 - 07:00.
        if (startDate != null && endDate != null) {
            message = name + "\n" + startDate + " - " + endDate;
        }
        ((TextView) findViewById(R.id.class_confirm_message)).setText(message);
        Button confirm = findViewById(R.id.class_confirm_yes);
        if (buttonText != null) {
            confirm.setText(buttonText);
        }
        confirm.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onPositiveButtonClick();
            }
        });
        findViewById(R.id.class_confirm_no).setOnClickListener(v -> cancel());
    }
}
