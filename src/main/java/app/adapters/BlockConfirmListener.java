/*
 * Confirm-button handler for the block dialog. It asks the adapter to block the menu's resident on
 * the server, using the signed-in person and society.
 */
package app.adapters;

import android.content.DialogInterface;
import android.os.Build;

import app.util2.DoorUtilities;

import com.app.nobrokerhood.app.DoorAppController;
import com.cometchat.pro.core.CometChat;

class BlockConfirmListener implements DialogInterface.OnClickListener {
    final ResidentMenuListener menuListener;

    BlockConfirmListener(ResidentMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        menuListener.adapter.blockResident(DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance()), DoorUtilities.getInstance().getCurrentPersonId(DoorAppController.getInstance()), menuListener.resident.getId(), menuListener.resident);
        // The CometChat block runs only on API 23 or later with a logged-in chat user, while the
        // server block above runs either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && CometChat.getLoggedInUser() != null) {
            menuListener.adapter.blockUserInCometChat(menuListener.resident.getId(), menuListener.resident.getName());
        }
    }
}
