/*
 * Consumes a Long emission, whose value is unused, and goes straight to a direct user lookup. It
 * clears pending tasks and detaches the thread listener. It then reads
 * chat/<threadId>/users/<otherUserId> once and hands the result to TimerUserListener. Unlike
 * ChatThreadObserver, it never launches a chat directly.
 */
package app.util2;

import android.app.Activity;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import com.google.firebase.database.ChildEventListener;
import listeners.ChatLaunchCallback;
import io.reactivex.functions.Consumer;

class TimerSubscriber implements Consumer<Long> {
    final DoorUtilities appUtils;
    final DatabaseReference threadRef;
    final ChildEventListener childListener;
    final String threadId;
    final String otherUserId;
    final ChatLaunchCallback callback;
    final Activity activity;

    TimerSubscriber(DoorUtilities appUtils, DatabaseReference databaseReference, ChildEventListener childEventListener, String threadId, String otherUserId, ChatLaunchCallback chatLaunchCallback, Activity activity) {
        this.appUtils = appUtils;
        this.threadRef = databaseReference;
        this.childListener = childEventListener;
        this.threadId = threadId;
        this.otherUserId = otherUserId;
        this.callback = chatLaunchCallback;
        this.activity = activity;
    }

    @Override
    public void accept(Long aLong) throws Exception {
        AppLogger.debug("SUNNY","TIMER DONE");
        DoorUtilities.getTaskQueue(appUtils).clear();
        // Detaching here keeps later thread updates from reaching that listener once this lookup
        // has started.
        this.threadRef.removeEventListener(this.childListener);
        FirebaseDatabase.getInstance().getReference()
                .child("chat/" + this.threadId + "/users/" + this.otherUserId)
                .addListenerForSingleValueEvent(new TimerUserListener(this));
    }
}
