/*
 * Picks the first thread, in list order, whose attached contact has the other user's Firebase id.
 */
package app.util2;

import com.app.nobrokerhood.models.ThreadDetails;

import java.util.List;

import io.reactivex.functions.Function;

class ThreadMatchFunction implements Function<List<ThreadDetails>, ThreadDetails> {
    final DebouncedThreadHandler handler;

    ThreadMatchFunction(DebouncedThreadHandler debouncedThreadHandler) {
        this.handler = debouncedThreadHandler;
    }

    @Override
    public ThreadDetails apply(List<ThreadDetails> threadDetails) throws Exception {
        for (ThreadDetails c : threadDetails) {
            if (c.getUserContact() != null
                    && this.handler.otherUserId.equals(c.getUserContact().getFirebaseId())) {
                AppLogger.debug("SUNNY","MATCH");
                return c;
            }
        }
        AppLogger.debug("SUNNY","NOT MATCH");
        // With no match, a new ThreadDetails is returned instead of null, because a map stage
        // cannot emit null. ChatThreadObserver then checks its contact.
        return new ThreadDetails();
    }
}
