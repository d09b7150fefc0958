/*
 * Wraps the reply's data field; getData returns it unchanged, or null when it is absent.
 */
package chat;

import com.cometchat.pro.models.User;

/**
 * The chat service's reply to creating a user: the user as it now stands there.
 */
public class CometChatUserResponse {
    private User data;

    public User getData() {
        return data;
    }
}
