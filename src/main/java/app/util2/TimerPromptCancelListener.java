/*
 * Negative-button handler for the timer path's confirmation dialog; it takes no action, so "no"
 * just closes the dialog.
 */
package app.util2;

import android.content.DialogInterface;

class TimerPromptCancelListener implements DialogInterface.OnClickListener {
    final TimerUserListener timerUserListener;

    TimerPromptCancelListener(TimerUserListener timerUserListener) {
        this.timerUserListener = timerUserListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
