/*
 * Receives the one thread chosen by the RxJava chain in DebouncedThreadHandler and decides how to
 * open a chat. A thread with a contact attached launches directly. Otherwise the other user's
 * entry is read once from the Firebase Realtime Database and handed to ChatUserListener.
 * Subscription, error and completion are only logged.
 */
package app.util2;

import android.util.Log;

import com.app.nobrokerhood.models.ThreadDetails;
import com.google.firebase.database.FirebaseDatabase;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class ChatThreadObserver implements Observer<ThreadDetails> {
    final DebouncedThreadHandler handler;

    ChatThreadObserver(DebouncedThreadHandler debouncedThreadHandler) {
        this.handler = debouncedThreadHandler;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Log.e("DoorUtilities", "onSubscribe: ");
    }

    @Override
    public void onNext(ThreadDetails c) {
        AppLogger.debug("SUNNY","onNext");
        // Pending tasks are cleared and the thread listener is detached before acting, so that
        // listener gets no further thread updates once a result has arrived.
        DoorUtilities.getTaskQueue(this.handler.appUtils).clear();
        this.handler.threadRef.removeEventListener(this.handler.childListener);
        if (c.getUserContact() == null) {
            FirebaseDatabase.getInstance().getReference()
                    .child("chat/" + this.handler.threadId + "/users/" + this.handler.otherUserId)
                    .addListenerForSingleValueEvent(new ChatUserListener(this));
        } else {
            this.handler.callback.hideLoader();
            this.handler.callback.launchChat(c, this.handler.activity);
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e("DoorUtilities", "onError: ");
    }

    @Override
    public void onComplete() {
        Log.e("DoorUtilities", "onComplete: ");
    }
}
