/*
 * Handles the OK button of the member rename dialog. It validates the trimmed text as non-empty
 * and made only of letters and whitespace. On failure it shows an error, marks the field for
 * refocus and attaches a watcher that revalidates as the user types. Otherwise it saves the name
 * through FamilyMemberAdapter.updateMemberName and dismisses the dialog.
 */
package app.adapters;

import android.text.TextUtils;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listener class to handle positive button click callback.
 */
class InviteConfirmClickListener implements View.OnClickListener {

    final InviteDialogShowListener listener;

    InviteConfirmClickListener(InviteDialogShowListener listener) {

        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        Pattern p = Pattern.compile("^[a-zA-Z\\s]*$");
        Matcher m = p.matcher(listener.text.getText().toString().trim());
        if (TextUtils.isEmpty(listener.text.getText().toString().trim())) {
            listener.adapter.focusedView = listener.text;
            listener.adapter.nameValid = false;
            listener.layout.setError("Enter Name");
            FamilyMemberAdapter.addNameWatcher(listener.adapter, listener.text, listener.layout);
        } else if (!m.matches()) {
            listener.adapter.focusedView = listener.text;
            listener.adapter.nameValid = false;
            listener.layout.setError("Please enter alphabets only");
            FamilyMemberAdapter.addNameWatcher(listener.adapter, listener.text, listener.layout);
        }
        // On a first press with a valid name, focusedView is still null from showEditNameDialog,
        // so the name is saved even though nameValid is false. After a failure, saving waits until
        // the watcher has set nameValid to true.
        if (!listener.adapter.nameValid && listener.adapter.focusedView != null) {
            listener.adapter.focusedView.requestFocus();
        } else {
            if (listener.adapter.focusedView != null)
                listener.adapter.focusedView.clearFocus();
            FamilyMemberAdapter.updateMemberName(listener.adapter, listener.memberId, listener.text.getText().toString().trim(), listener.nameView);
            listener.adapter.dialog.dismiss();
        }

    }
}
