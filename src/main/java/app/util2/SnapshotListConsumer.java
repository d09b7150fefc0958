/*
 * Collects each incoming thread snapshot as a lazily mapped observable in a shared list, and
 * pushes that list to the subject after every addition.
 */
package app.util2;

import android.app.Activity;

import java.util.List;

import com.google.firebase.database.DataSnapshot;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

class SnapshotListConsumer implements Consumer<DataSnapshot> {
    final DoorUtilities appUtils;
    final List observables;
    final String userId;
    final Activity activity;
    final PublishSubject pipeline;

    SnapshotListConsumer(DoorUtilities appUtils, List list, String userId, Activity activity, PublishSubject pipeline) {
        this.appUtils = appUtils;
        this.observables = list;
        this.userId = userId;
        this.activity = activity;
        this.pipeline = pipeline;
    }

    @Override
    public void accept(DataSnapshot dataSnapshot) throws Exception {
        observables.add(Observable.just(dataSnapshot).map(new ThreadDetailsMapper(this)));
        // The same list object is emitted each time, so the second snapshot produces an emission
        // holding both observables and the third one holding three.
        pipeline.onNext(observables);
    }
}
