/*
 * Download presenter contract: it binds a FileDownloadView, downloads a url into a directory and
 * fileName, or cancels the download.
 */
package app.billpayment;

public interface FileDownloadPresenter {
    void attachView(FileDownloadView view);
    void downloadFile(final String url, final String directory, final String fileName);
    void cancelDownload();
}
