package app.adapters;

import android.view.View;

/**
 * Listener class to handle negative button click callback.
 */
class InviteCancelClickListener implements View.OnClickListener {

    final InviteDialogShowListener listener;

    InviteCancelClickListener(InviteDialogShowListener listener) {

        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        // Dismisses without saving. Any watcher added to the field stays on it.
        listener.adapter.dialog.dismiss();
    }
}
