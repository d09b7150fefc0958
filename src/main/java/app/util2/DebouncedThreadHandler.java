/*
 * Takes the current list of per-snapshot observables and runs it through one RxJava chain. Zip
 * waits for one item from every source. ZipResultFilter keeps threads of the wanted type.
 * ThreadUsersFilter attaches a local contact for the other user. ThreadMatchFunction picks a
 * single thread, and ChatThreadObserver acts on it. The fields are read-only state shared by all
 * those stages.
 */
package app.util2;

import android.app.Activity;

import com.app.nobrokerhood.models.ThreadDetails;
import com.google.firebase.database.DatabaseReference;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.google.firebase.database.ChildEventListener;
import listeners.ChatLaunchCallback;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

class DebouncedThreadHandler implements Consumer<List<Observable<ThreadDetails>>> {
    final DoorUtilities appUtils;
    /**
     * Compared ignoring case in ThreadUsersFilter, so the current user's own entry in a thread is
     * skipped.
     */
    final String currentUserId;
    final String otherUserId;
    /**
     * threadRef and childListener are kept so ChatThreadObserver can detach that listener once a
     * thread is chosen.
     */
    final DatabaseReference threadRef;
    final ChildEventListener childListener;
    final String threadId;
    final ChatLaunchCallback callback;
    final Activity activity;

    DebouncedThreadHandler(DoorUtilities appUtils, String currentUserId, String otherUserId, DatabaseReference databaseReference, ChildEventListener childEventListener, String threadId, ChatLaunchCallback chatLaunchCallback, Activity activity) {
        this.appUtils = appUtils;
        this.currentUserId = currentUserId;
        this.otherUserId = otherUserId;
        this.threadRef = databaseReference;
        this.childListener = childEventListener;
        this.threadId = threadId;
        this.callback = chatLaunchCallback;
        this.activity = activity;
    }

    @Override
    public void accept(List<Observable<ThreadDetails>> list) throws Exception {
        AppLogger.debug("SUNNY", "publishSubjectDebounce accept");
        // Each call builds a fresh chain over the whole list, so when three snapshots have been
        // collected, all three are zipped and filtered again.
        Observable.zip(list, new ZipResultFilter(this))
                .map(new ThreadUsersFilter(this))
                .map(new ThreadMatchFunction(this))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChatThreadObserver(this));
    }
}
