/*
 * Converts one thread snapshot into ThreadDetails for the current user, using an empty
 * ThreadDetails when the helper returns null.
 */
package app.util2;

import com.app.nobrokerhood.models.ThreadDetails;
import com.google.firebase.database.DataSnapshot;

import io.reactivex.functions.Function;

class ThreadDetailsMapper implements Function<DataSnapshot, ThreadDetails> {
    final SnapshotListConsumer consumer;

    ThreadDetailsMapper(SnapshotListConsumer psc) {
        this.consumer = psc;
    }

    @Override
    public ThreadDetails apply(DataSnapshot dataSnapshot) throws Exception {
        ThreadDetails details = DoorUtilities.fetchThreadDetails(consumer.appUtils, dataSnapshot, consumer.userId, consumer.activity);
        // An RxJava 2 map stage may not emit null, so this fallback keeps one unreadable thread
        // from failing the whole zip.
        if (details == null)
            details = new ThreadDetails();

        return details;
    }
}
