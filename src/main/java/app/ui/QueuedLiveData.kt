package app.ui

import androidx.lifecycle.MutableLiveData
import java.util.LinkedList
import java.util.Queue

// Values set while there is no active observer are held back and posted once it becomes active.
class QueuedLiveData<T> : MutableLiveData<T>() {
    /**
     * Queued values are kept in arrival order and delivered first-in, first-out once an observer
     * becomes active.
     */
    private val pendingValues: Queue<T> = LinkedList<T>()
    private var active = false

    /**
     * Sets the flag before draining, and hands each queued value to super.setValue in turn so
     * every one is delivered instead of being merged.
     */
    override fun onActive() {
        active = true
        while (!pendingValues.isEmpty()) {
            super.setValue(pendingValues.poll())
        }
    }

    override fun onInactive() {
        active = false
    }

    /**
     * setValue also goes through super.postValue, so delivery is always asynchronous, even on the
     * main thread.
     */
    override fun setValue(value: T) {
        if (active) {
            super.postValue(value)
        } else {
            pendingValues += value
        }
    }

    override fun postValue(value: T) {
        if (active) {
            super.postValue(value)
        } else {
            pendingValues += value
        }
    }
}
