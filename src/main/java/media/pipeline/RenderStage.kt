package media.pipeline

/**
 * One stage of the transcoding pipeline: it takes [Input] values, passes [Output] on to [Next],
 * and starts in [initialState].
 */
interface RenderStage<Input, State, Output, Next> {
    val initialState: State

    fun start(next: Next) {}

    fun renderFrame(context: StageResult.Ready<Input>, isKeyFrame: Boolean): StageResult<Output>

    fun release() {}
}
