/*
 * Keeps only threads that include the other user and have a locally stored contact for that user,
 * and attaches that contact to the thread.
 */
package app.util2;

import com.app.nobrokerhood.models.ThreadDetails;
import com.app.nobrokerhood.models.UserContact;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

class ThreadUsersFilter implements Function<List<ThreadDetails>, List<ThreadDetails>> {
    final DebouncedThreadHandler handler;

    ThreadUsersFilter(DebouncedThreadHandler debouncedThreadHandler) {
        this.handler = debouncedThreadHandler;
    }

    @Override
    public List<ThreadDetails> apply(List<ThreadDetails> threadDetailsList) throws Exception {
        List<ThreadDetails> retVal = new ArrayList();
        for (ThreadDetails threadDetails: threadDetailsList)
        {
            for (ThreadDetails.Users detailsUser : threadDetails.getUsersList()) {
                // An entry passes when its id differs from the current user's, ignoring case, and
                // equals the other user's id exactly. Null entries and null ids are skipped.
                if (detailsUser != null && detailsUser.getUserId() != null && !detailsUser.getUserId().equalsIgnoreCase(this.handler.currentUserId)
                        && detailsUser.getUserId().equals(this.handler.otherUserId)) {

                    String[] args = new String[]{detailsUser.getUserId()};
                    // Looks up the local row by the FIREBASE_ID column. When several rows match,
                    // the first one returned is used, and threads with no row are dropped.
                    List<UserContact> usersWithFirebaseId = SugarRecord.find(UserContact.class, "FIREBASE_ID = ?", args);
                    if (usersWithFirebaseId != null && usersWithFirebaseId.size() > 0) {
                        threadDetails.setUserContact(usersWithFirebaseId.get(0));
                        // A thread is added once per matching entry, so a thread that lists the
                        // other user twice appears twice.
                        retVal.add(threadDetails);
                    }
                }
            }
        }

        return retVal;
    }
}
