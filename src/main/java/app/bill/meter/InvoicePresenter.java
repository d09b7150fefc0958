/*
 * Fetches invoice details through BillApiService and downloads invoice files in the background,
 * reporting to an attached InvoiceDocumentView. openInvoice and shareInvoice both format the same
 * download URL and start an AsyncTask that writes the body into a file from FileManager; they
 * differ only in the share flag the task carries to onPostExecute. fetchInvoiceDetails maps the
 * API result onto showInvoiceDocument, showDocumentError or reloadDocument. Every callback and
 * task reads the shared view field at completion, so detachView silences results that are still
 * pending.
 */
package app.bill.meter;

import app.billpayment.InvoiceDocumentView;
import app.payments.bill.BillApiService;
import app.util.FileManager;
import app.util2.ApiUrls;
import app.util2.AppLogger;

import android.os.AsyncTask;

import com.app.nobrokerhood.app.ApiHttpClientHolder;
import com.app.nobrokerhood.models.Invoice;
import com.app.nobrokerhood.models.MaintenanceInvoiceDetailsWrapper;
import com.google.firebase.perf.network.FirebasePerfHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class InvoicePresenter {

    private InvoiceDocumentView view;
    private BillApiService api;
    /**
     * Supplies the local file for each downloaded invoice from its id and file name.
     */
    private FileManager fileStore;

    public InvoicePresenter(BillApiService api, FileManager fileStore) {
        this.api = api;
        this.fileStore = fileStore;
    }

    public void attachView(InvoiceDocumentView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public void openInvoice(String invoiceId, String document) {
        if (view != null) {
            view.showProgress();
        }
        String[] params = new String[1];
        // The second format argument is the document, which also becomes the file name; with share
        // false a successful download ends in saveDocument.
        params[0] = String.format(ApiUrls.INVOICE_DOWNLOAD_URL, invoiceId, document);
        new InvoiceFileDownloadTask(invoiceId, document, false).execute(params);
    }

    public void fetchInvoiceDetails(String uniqueURL, String societyKey) {
        if (view != null) {
            view.showProgress();
        }

        // Outcomes: a null response, or status 1 with null data, calls reloadDocument; status 1
        // with data calls showInvoiceDocument; any other status shows the server message, or
        // reloads when the message is null or empty.
        api.getInvoiceDetails(uniqueURL,societyKey, new BillApiService.ApiCallback<MaintenanceInvoiceDetailsWrapper>() {
            @Override
            public void onSuccess(MaintenanceInvoiceDetailsWrapper response) {
                // The view is checked before hideProgress, because the request may finish after
                // detachView.
                if (view == null) {
                    return;
                }
                view.hideProgress();
                if (response == null) {
                    view.reloadDocument();
                } else if (response.getSts() == 1) {
                    Invoice invoice = response.getData();
                    if (invoice == null) {
                        view.reloadDocument();
                    } else {
                        view.showInvoiceDocument(invoice);
                    }
                } else {
                    String message = response.getMsg();
                    if (message == null || message.isEmpty()) {
                        view.reloadDocument();
                    } else {
                        view.showDocumentError(message);
                    }
                }
            }

            @Override
            public void onFailure() {
                if (view == null) {
                    return;
                }
                view.hideProgress();
                view.reloadDocument();
            }
        });
    }

    public void shareInvoice(String invoiceId, String invoiceKey) {
        if (view != null) {
            view.showProgress();
        }
        String[] params = new String[1];
        // Same URL pattern as openInvoice with invoiceKey as the second argument; share true
        // routes a successful download to openDocument.
        params[0] = String.format(ApiUrls.INVOICE_DOWNLOAD_URL, invoiceId, invoiceKey);
        new InvoiceFileDownloadTask(invoiceId, invoiceKey, true).execute(params);
    }

    class InvoiceFileDownloadTask extends AsyncTask<String, Void, File> {

        private String invoiceId;
        private String fileName;
        /**
         * Chosen in onPostExecute: true calls openDocument, false calls saveDocument.
         */
        private boolean share;

        public InvoiceFileDownloadTask(String invoiceId, String fileName, boolean share) {
            this.invoiceId = invoiceId;
            this.fileName = fileName;
            this.share = share;
        }

        @Override
        protected File doInBackground(String... params) {
            String fileURL = params[0];
            DefaultHttpClient client = ApiHttpClientHolder.httpClient;
            HttpGet httpGet = new HttpGet(fileURL);
            InputStream input;

            try {
                HttpResponse response = FirebasePerfHttpClient.execute(client, httpGet);

                if (response.getStatusLine().getStatusCode() == 200) {
                    // The destination depends on both invoiceId and fileName, so the same file
                    // name under two ids may map to two paths, as FileManager decides.
                    File invoiceFile = fileStore.getInvoiceFile(invoiceId, fileName);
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
                AppLogger.e(exception);
            }

            // Reached on a non-200 status or after a logged IOException; onPostExecute turns null
            // into reloadDocument.
            return null;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);

            // A detach during the download skips hideProgress as well as the result.
            if (view != null) {
                view.hideProgress();
                if (file != null) {
                    if (share) {
                        view.openDocument(file);
                    } else {
                        view.saveDocument(file);
                    }
                } else {
                    view.reloadDocument();
                }
            }
        }
    }
}
