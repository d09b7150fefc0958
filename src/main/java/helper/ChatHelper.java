package helper;

import com.cometchat.pro.core.CometChat;
import com.cometchat.pro.models.User;

/**
 * The chat's current user, that is the user logged in to CometChat. Callers reach it as
 * getInstance(), getCurrentUser(), currentUser() or the currentUser field; all are this one object.
 */
public class ChatHelper {
    private static final ChatHelper INSTANCE = new ChatHelper();

    public static final ChatHelper currentUser = INSTANCE;

    public static ChatHelper getInstance() {
        return INSTANCE;
    }

    public static ChatHelper getCurrentUser() {
        return INSTANCE;
    }

    public static ChatHelper currentUser() {
        return INSTANCE;
    }

    /** The logged-in user's uid, or null when nobody is logged in. */
    public String getUid() {
        User user = CometChat.getLoggedInUser();
        return user == null ? null : user.getUid();
    }

    public String getUserId() {
        return getUid();
    }
}
