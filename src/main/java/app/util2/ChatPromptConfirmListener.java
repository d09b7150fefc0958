/*
 * Positive-button handler for the chat confirmation dialog: pressing "yes" saves the contact that
 * ChatUserListener built from the database snapshot.
 */
package app.util2;

import android.content.DialogInterface;

import com.app.nobrokerhood.models.UserContact;

class ChatPromptConfirmListener implements DialogInterface.OnClickListener {
    final ChatUserListener chatUserListener;
    final UserContact contact;

    ChatPromptConfirmListener(ChatUserListener chatUserListener, UserContact contact) {
        this.chatUserListener = chatUserListener;
        this.contact = contact;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The helper instance and activity come through the listener, observer and handler chain,
        // so both are the ones given to the DebouncedThreadHandler that began the lookup.
        DoorUtilities.saveUserContact(this.chatUserListener.observer.handler.appUtils,
                chatUserListener.observer.handler.activity, contact);
    }
}
