/*
 * Positive-button handler for the timer path's dialog: pressing "yes" saves the contact that
 * TimerUserListener built from the snapshot.
 */
package app.util2;

import android.content.DialogInterface;

import com.app.nobrokerhood.models.UserContact;

class TimerPromptConfirmListener implements DialogInterface.OnClickListener {
    final TimerUserListener timerUserListener;
    final UserContact contact;

    TimerPromptConfirmListener(TimerUserListener timerUserListener, UserContact contact) {
        this.timerUserListener = timerUserListener;
        this.contact = contact;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The helper instance and activity are taken from the TimerSubscriber that started the
        // lookup, reached through the listener.
        DoorUtilities.saveUserContact(this.timerUserListener.subscriber.appUtils,
                this.timerUserListener.subscriber.activity, contact);
    }
}
