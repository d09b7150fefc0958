package media.pipeline

/** The result of one pipeline step: a value, or the last one when the stream is over. */
sealed class StageResult<out T> {
    open class Ready<out T>(val value: T) : StageResult<T>()

    class Skipped<out T>(value: T) : Ready<T>(value)
}
