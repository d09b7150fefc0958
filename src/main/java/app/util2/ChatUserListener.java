/*
 * Handles the one-time read of chat/<threadId>/users/<otherUserId>. It hides the loader and turns
 * the snapshot into a contact. If that contact has a name, it asks the user to confirm before
 * ChatPromptConfirmListener saves it. Cancelled reads are ignored.
 */
package app.util2;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.app.nobrokerhood.models.UserContact;
import com.google.firebase.database.DataSnapshot;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

class ChatUserListener implements ValueEventListener {
    final ChatThreadObserver observer;

    ChatUserListener(ChatThreadObserver chatThreadObserver) {
        this.observer = chatThreadObserver;
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // The loader is hidden before any early return, so it is dismissed whether or not the
        // dialog appears.
        this.observer.handler.callback.hideLoader();
        UserContact c = DoorUtilities.fetchUserContact(this.observer.handler.appUtils, dataSnapshot, this.observer.handler.activity);
        if (TextUtils.isEmpty(c.getName()))
            return;

        Activity activity = observer.handler.activity;
        // A dialog cannot attach its window to a finishing or destroyed activity, so the prompt is
        // skipped in that case.
        if (activity != null && !activity.isFinishing() && !observer.handler.activity.isDestroyed()) {
            new AlertDialog.Builder(this.observer.handler.activity)
                    .setMessage("Are you sure you want to start chat?")
                    .setPositiveButton(android.R.string.yes, new ChatPromptConfirmListener(this, c))
                    .setNegativeButton(android.R.string.no, new ChatPromptCancelListener(this))
                    .show();
        }
    }
}
