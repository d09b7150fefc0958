/*
 * Mutable progress state for a timer. The end time and timer settings are given at construction,
 * and every counter starts at -1. progressUpdateValue, currentProgress and both update counts
 * change only through updateProgress. updateInterval, timerEndTime and both alarm ids are publicly
 * writable.
 */
package app.widget.model

class ProgressProperties(var timerEndTime: Long,
                              val timerProperties: TimerProperties) {
    var updateInterval: Long = -1
    var progressUpdateValue: Int = -1
        private set
    var currentProgress: Int = -1
        private set
    var maxUpdatesCount: Int = -1
        private set
    var currentUpdatesCount: Int = -1
        private set
    var timerAlarmId: Int = -1
    var progressAlarmId: Int = -1

    override fun toString(): String {
        return "ProgressProperties(timerProperties=$timerProperties, timerEndTime=$timerEndTime, updateInterval=$updateInterval, progressUpdateValue=$progressUpdateValue, currentProgress=$currentProgress, maxUpdatesCount=$maxUpdatesCount, currentUpdatesCount=$currentUpdatesCount, timerAlarmId=$timerAlarmId, progressAlarmId=$progressAlarmId)"
    }

    /**
     * Overwrites all five values in one call with no checks, so callers must pass a consistent
     * set. Because updateInterval also has a public setter, a later direct assignment can make it
     * disagree with the other four.
     */
    fun updateProgress(updateInterval: Long,
                       progressUpdateValue: Int,
                       currentProgress: Int,
                       maxUpdatesCount: Int,
                       currentUpdatesCount: Int) {
        this.updateInterval = updateInterval
        this.progressUpdateValue = progressUpdateValue
        this.currentProgress = currentProgress
        this.maxUpdatesCount = maxUpdatesCount
        this.currentUpdatesCount = currentUpdatesCount
    }
}
