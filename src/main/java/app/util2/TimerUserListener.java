/*
 * Handles the timer path the same way ChatUserListener handles the chat path. It hides the loader
 * and builds a contact from the user's snapshot. When that contact has a name, it shows a yes/no
 * prompt whose "yes" saves the contact through TimerPromptConfirmListener.
 */
package app.util2;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.app.nobrokerhood.models.UserContact;
import com.google.firebase.database.DataSnapshot;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

class TimerUserListener implements ValueEventListener {
    final TimerSubscriber subscriber;

    TimerUserListener(TimerSubscriber timerSubscriber) {
        this.subscriber = timerSubscriber;
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // Any exception from the loader callback, the contact lookup or the dialog is caught and
        // logged, so it never propagates out of the database callback.
        try {
            this.subscriber.callback.hideLoader();
            UserContact contact = DoorUtilities.fetchUserContact(this.subscriber.appUtils, dataSnapshot, this.subscriber.activity);

            if (TextUtils.isEmpty(contact.getName()))
                return;

            Activity activity = subscriber.activity;
            // The prompt is built only for a live activity, because a dialog cannot be shown for
            // one that is finishing or destroyed.
            if (activity != null && !activity.isFinishing() && !subscriber.activity.isDestroyed()) {
                new AlertDialog.Builder(this.subscriber.activity)
                        .setMessage("Are you sure you want to start chat?")
                        .setPositiveButton(android.R.string.yes, new TimerPromptConfirmListener(this, contact))
                        .setNegativeButton(android.R.string.no, new TimerPromptCancelListener(this))
                        .show();
            }
        }
        catch (Exception e)
        {
            AppLogger.e(e);
        }
    }
}
