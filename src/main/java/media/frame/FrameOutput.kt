package media.frame

/** What a render stage hands on after a frame; frames drawn to a surface carry no data. */
open class FrameOutput {
    object Empty {
        fun create(): FrameOutput = FrameOutput()
    }
}
