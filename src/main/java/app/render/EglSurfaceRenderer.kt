/*
 * Final pipeline stage that presents frames on an EGL window surface. start wraps the input's
 * surface and makes it current, each ready frame sets a presentation time and swaps buffers, and
 * release tears both down.
 */
package app.render

import media.frame.FrameInput
import media.frame.FrameOutput
import graphics.surface.EglSurface
import android.opengl.EGL14
import media.pipeline.FrameState
import media.pipeline.RenderStage
import media.pipeline.StageResult
import graphics.egl.EglContextWrapper

/**
 * Pipeline-stage adapter that forwards each frame to an [EglSurface] for output.
 */
class EglSurfaceRenderer : RenderStage<
    Long,
    FrameState,
    FrameOutput,
    FrameInput
> {
    override val initialState: FrameState.Kind = FrameState.Idle

    // Created in start, so renderFrame and release require start to have run first.
    private lateinit var surface: EglSurface
    private val eglContext = EglContextWrapper(EGL14.EGL_NO_CONTEXT, 1)
    override fun start(next: FrameInput) {
        super.start(next)
        surface = EglSurface(eglContext, next.surface!!, false)
        surface.makeCurrent()
    }
    override fun renderFrame(
        context: StageResult.Ready<Long>,
        isKeyFrame: Boolean
    ): StageResult<FrameOutput> {
        if (context is StageResult.Skipped) {
            return StageResult.Skipped(FrameOutput.Empty.create())
        }

        // The frame value is scaled by 1000 before being set, so 40,000 becomes 40,000,000. The
        // time is set before swapBuffers, which submits the frame.
        surface.setPresentationTime(context.value * 1000)
        surface.swapBuffers()
        return StageResult.Ready(FrameOutput.Empty.create())
    }
    // The surface is destroyed before the context it was created on is released.
    override fun release() {
        surface.destroy()
        eglContext.release()
    }
}
