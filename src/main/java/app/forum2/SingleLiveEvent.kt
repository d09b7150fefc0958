package app.forum2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicBoolean

/**
 * LiveData that delivers each set value at most once.
 *
 * Note that only one observer is going to be notified of each change.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
  /**
   * The flag is set on each new value and cleared by the first delivery.
   */
  private val pending = AtomicBoolean(false)

  override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
    // Each observer is wrapped. compareAndSet lets only one wrapped observer see each value, and
    // re-observing does not replay it.
    super.observe(owner, Observer<T> { value ->
      if (pending.compareAndSet(true, false)) observer.onChanged(value)
    })
  }

  override fun setValue(t: T) {
    // The flag is raised before super dispatches, so observers notified during the call see it
    // set.
    pending.set(true)
    super.setValue(t)
  }
}
