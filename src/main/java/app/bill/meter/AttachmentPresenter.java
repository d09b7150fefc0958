/*
 * Downloads an attachment from a URL into a local file on a background thread and reports the
 * outcome to an attached view. downloadFile shows progress and starts an AsyncTask that fetches
 * the URL over the shared HTTP client and writes the body into the file FileManager gives for the
 * name. onPostExecute then hides progress and either opens the file or reports completion without
 * one. The view field is shared with the task; cancelDownload only clears it, so a running
 * download still finishes but its result reaches no view.
 */
package app.bill.meter;

import app.billpayment.FileDownloadPresenter;
import app.billpayment.FileDownloadView;
import app.util.FileManager;
import app.util2.AppLogger;

import android.os.AsyncTask;

import com.app.nobrokerhood.app.ApiHttpClientHolder;
import com.google.firebase.perf.network.FirebasePerfHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AttachmentPresenter implements FileDownloadPresenter {

    /**
     * Null until attachView is called and again after cancelDownload; every use checks it first.
     */
    private FileDownloadView view;
    private FileManager fileStore;

    public AttachmentPresenter(FileManager fileStore) {
        this.fileStore = fileStore;
    }

    @Override
    public void cancelDownload() {
        this.view = null;
    }

    @Override
    public void attachView(FileDownloadView view) {
        this.view = view;
    }

    @Override
    public void downloadFile(String fileName, String fileId, String fileURL) {
        if (view != null) {
            view.showProgress();
        }

        // Each call starts its own task; only the URL is passed to execute, and the name travels
        // in the task's constructor.
        new AttachmentDownloadTask(fileName).execute(fileURL);
    }

    /**
     * A non-static inner class, so it reads the presenter's current view and fileStore when it
     * runs rather than when it was created.
     */
    class AttachmentDownloadTask extends AsyncTask<String, Void, File> {

        private String fileName;

        public AttachmentDownloadTask(String fileName) {
            this.fileName = fileName;
        }

        @Override
        protected File doInBackground(String... params) {
            String fileURL = params[0];
            DefaultHttpClient client = ApiHttpClientHolder.httpClient;
            HttpGet httpGet = new HttpGet(fileURL);
            InputStream input;

            try {
                HttpResponse response = FirebasePerfHttpClient.execute(client, httpGet);

                // Only status 200 writes a file; any other status falls through to return null,
                // which onPostExecute reports as onDownloadComplete.
                if (response.getStatusLine().getStatusCode() == 200) {
                    File invoiceFile = fileStore.getAttachmentFile(fileName);
                    FileOutputStream output = new FileOutputStream(invoiceFile);

                    // Copy the response body into the local file byte by byte
                    input = response.getEntity().getContent();
                    int read;
                    while ((read = input.read()) != -1) {
                        output.write(read);
                    }

                    output.close();
                    input.close();

                    return invoiceFile;
                }
            } catch (IOException exception) {
                // The IOException is logged and swallowed, so the task returns null, the same
                // result as a non-200 response.
                AppLogger.e(exception);
            }

            return null;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);

            // The view is checked after the download rather than before it, so a cancel during the
            // download suppresses both hideProgress and the result.
            if (view != null) {
                view.hideProgress();
                if (file != null) {
                    view.openFile(file);
                } else {
                    view.onDownloadComplete();
                }
            }
        }
    }
}
