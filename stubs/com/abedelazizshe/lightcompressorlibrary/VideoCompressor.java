// Stand-in for LightCompressor's VideoCompressor (not served): copies the video to the destination as it is, reporting
// start, progress and success or failure; the settings are not applied.
package com.abedelazizshe.lightcompressorlibrary;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.abedelazizshe.lightcompressorlibrary.config.Configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompressor {

    public static void start(Context context, Uri srcUri, String srcPath, String destPath, String streamableFile,
                             CompressionListener listener, Configuration configuration) {
        // The streamableFile argument is ignored here, so no streamable copy is ever written; the
        // library writes one to that path when it is not null.
        copy(context, srcUri, srcPath, destPath, listener);
    }

    public static void compress(Context context, Uri srcUri, String srcPath, String destPath, String streamableFile,
                                CompressionListener listener, Configuration configuration) {
        copy(context, srcUri, srcPath, destPath, listener);
    }

    // onStart, onSuccess and onFailure come on the main looper, onProgress from the copying thread.
    private static void copy(Context context, Uri srcUri, String srcPath, String destPath, CompressionListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            listener.onStart();
            new Thread(() -> copyFile(context, srcUri, srcPath, destPath, listener, main)).start();
        });
    }

    private static void copyFile(Context context, Uri srcUri, String srcPath, String destPath, CompressionListener listener,
                                 Handler main) {
        try {
            long total;
            InputStream in;
            if (srcUri != null) {
                in = context.getContentResolver().openInputStream(srcUri);
                if (in == null) throw new FileNotFoundException(srcUri.toString());
                total = in.available();
            } else {
                in = new FileInputStream(srcPath);
                total = new File(srcPath).length();
            }
            try (InputStream input = in; OutputStream out = new FileOutputStream(destPath)) {
                byte[] buffer = new byte[64 * 1024];
                long done = 0;
                int n;
                while ((n = input.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) listener.onProgress(Math.min(100f, 100f * done / total));
                }
            }
            main.post(listener::onSuccess);
        } catch (IOException | RuntimeException e) {
            main.post(() -> listener.onFailure(e.getMessage()));
        }
    }
}
