/*
 * Download screen contract: progress toggles, a completion callback, and opening the downloaded
 * File.
 */
package app.billpayment;

import java.io.File;

public interface FileDownloadView {
    void showProgress();
    void hideProgress();
    void onDownloadComplete();
    void openFile(File file);
}
