/*
 * Attachment screen contract: progress toggles, showing or sharing a local File, and an empty
 * state.
 */
package app.billpayment;

import java.io.File;

public interface AttachmentView {
    void showProgress();
    void hideProgress();
    void showAttachment(File attachment);
    void showEmptyAttachments();
    void shareAttachment(File attachment);
}
