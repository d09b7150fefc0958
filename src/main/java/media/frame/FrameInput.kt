package media.frame

import android.view.Surface

/** What a render stage draws into: the encoder's input surface. */
class FrameInput(val surface: Surface?)
