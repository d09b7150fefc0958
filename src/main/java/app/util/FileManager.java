package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where downloaded bills, invoices and attachments are kept: the app's own documents folder, one
 * sub-folder per kind.
 */
public class FileManager {
    private final Context context;

    public FileManager(Context context) {
        this.context = context.getApplicationContext();
    }

    private File folder(String name) {
        File root = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File dir = new File(root != null ? root : context.getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }

    public File getInvoiceFile(String invoiceId, String fileName) {
        File dir = new File(folder("invoices"), invoiceId);
        dir.mkdirs();
        return new File(dir, fileName);
    }

    public File getAttachmentFile(String fileName) {
        return new File(folder("attachments"), fileName);
    }

    public File getMeterBillFile() {
        return new File(folder("meter"), "meter_bill.pdf");
    }
}
