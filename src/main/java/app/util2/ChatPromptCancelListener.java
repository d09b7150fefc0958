/*
 * Negative-button handler for the chat confirmation dialog from ChatUserListener; it takes no
 * action, so "no" just closes the dialog.
 */
package app.util2;

import android.content.DialogInterface;

class ChatPromptCancelListener implements DialogInterface.OnClickListener {
    final ChatUserListener chatUserListener;

    ChatPromptCancelListener(ChatUserListener chatUserListener) {
        this.chatUserListener = chatUserListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //do nothing
    }
}
