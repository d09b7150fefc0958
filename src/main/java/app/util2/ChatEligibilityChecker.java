/*
 * Every factory returns the same instance whatever context is passed, and every question method
 * returns DoorUtilities.isFlatVerified, which looks at the selected flat's state in the stored
 * user data. The instance holds no state, so an answer is never older than the stored data.
 */
package app.util2;

import android.content.Context;

/**
 * Whether the user may chat: chat opens once the selected flat is verified (no longer waiting for the admin's
 * approval). The answer is read afresh on each question, so refresh() and check() after a profile change need no
 * more than a new look.
 */
public final class ChatEligibilityChecker {
    private static final ChatEligibilityChecker INSTANCE = new ChatEligibilityChecker();

    private ChatEligibilityChecker() {
    }

    public static ChatEligibilityChecker getInstance(Context context) {
        return INSTANCE;
    }

    public static ChatEligibilityChecker forActivity(Context context) {
        return INSTANCE;
    }

    public static ChatEligibilityChecker with(Context context) {
        return INSTANCE;
    }

    public boolean isEligible() {
        // True unless no flat is stored or the selected flat's state is PENDING.
        return DoorUtilities.isFlatVerified();
    }

    public boolean canLaunchChat() {
        return isEligible();
    }

    public boolean isChatEnabled() {
        return isEligible();
    }

    /** Asks the question again; true when the user may chat. */
    public boolean requestChat() {
        return isEligible();
    }

    public boolean refresh() {
        return isEligible();
    }

    public boolean check() {
        return isEligible();
    }
}
