package common;

import com.app.nobrokerhood.fragments.FeedbackDialogFragment;

/**
 * The feedback dialog opened after a screenshot was uploaded: the app's feedback form, given the
 * uploaded picture's link ("httpUrl") and its file ("path") as arguments.
 */
public class ScreenShotFeedbackDialog extends FeedbackDialogFragment {
}
