/*
 * Attachment presenter contract: it binds an AttachmentView, then loads, deletes or uploads
 * attachments.
 */
package app.billpayment;

public interface AttachmentPresenter {
    void attachView(AttachmentView view);
    void loadAttachments();
    void deleteAttachment(String attachmentId, String attachmentName);
    void uploadAttachment(final String filePath, String fileName);
}
