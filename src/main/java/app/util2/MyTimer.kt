package app.util2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Counts down from a start value, publishing the remaining seconds and a formatted label.
 */
class MyTimer {
    /**
     * Each start cancels the previous scope before replacing it, so only one timer runs at a time.
     */
    private var timerJob: CoroutineScope? = null


    private val textSource = MutableLiveData<String>("")
    val text = textSource as LiveData<String>

    private val countSource = MutableLiveData<Int>()
    val count = countSource as LiveData<Int>


    // Emits 0..seconds, one value per second
    private fun buildCountDownFlow(seconds: Int): Flow<Int> = flow {
        // A negative duration emits nothing, so no value or label is ever published.
        if (seconds < 0) return@flow
        // Emits seconds+1 values; 90 gives 0 through 90, ending at a countdown of 0.
        for (i in 0..seconds) {
            emit(i)
            delay(1000)
        }
    }.flowOn(Dispatchers.Default)


    // listener receives each elapsed second
    private fun startTimer(seconds: Int, listener: (count: Int) -> Unit) {

        // start coroutine using the listener
        timerJob?.launch(Dispatchers.Main) {
            buildCountDownFlow(seconds).collect {
                // Skips delivery once the scope is cancelled between emissions.
                if (isActive) {
                    listener(it)
                }
            }
        }

    }

    fun stopTimer() {
        timerJob?.cancel()
    }


    // whenever we call start , it builds the flow
    // and starts the coroutine
    fun start(seconds: Int, hrsMins: Boolean) {
        timerJob?.cancel()
        timerJob = CoroutineScope(Dispatchers.Default)
        startTimer(seconds) {
            val countdown = seconds - it
            // The listener is collected on the main thread, as LiveData requires for setValue.
            countSource.setValue(countdown)
            // For 125 remaining seconds this yields mins 2 and secs "05", shown as 2m:05s or 2:05.
            val secs = "%02d".format(countdown % 60)
            val mins = countdown / 60
            if(countdown == 0){
                textSource.setValue("00:00")
                stopTimer()
            }
            else {
                if (hrsMins)
                    textSource.setValue("${mins}m:${secs}s")
                else textSource.setValue("${mins}:${secs}")
            }
        }
    }





}
