package media.pipeline

/** States of a pipeline stage's channel. */
interface FrameState {
    interface Kind : FrameState

    object Idle : Kind
}
