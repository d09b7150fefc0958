/*
 * Runs when the rename dialog is shown and swaps its OK and Cancel click handlers for
 * InviteConfirmClickListener and InviteCancelClickListener. It passes itself to both so they can
 * reach the adapter, the field, its layout, the member id and the row's name view.
 */
package app.adapters;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Listener class to handle Dialog onShow callback.
 */
class InviteDialogShowListener implements DialogInterface.OnShowListener {

    final FamilyMemberAdapter adapter;
    final EditText text;
    final TextInputLayout layout;
    final String memberId;
    final TextView nameView;

    InviteDialogShowListener(FamilyMemberAdapter adapter, EditText text, TextInputLayout layout, String memberId, TextView nameView) {

        this.adapter = adapter;
        this.text = text;
        this.layout = layout;
        this.memberId = memberId;
        this.nameView = nameView;
    }

    @Override
    public void onShow(DialogInterface dialog) {

        // The buttons exist only after show(), which is why they are wired here.
        Button positiveButton = adapter.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new InviteConfirmClickListener(this));

        Button negetiveButton = adapter.dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negetiveButton.setOnClickListener(new InviteCancelClickListener(this));
    }
}
