package app.util;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.util2.ApiUrls;
import app.util2.AppLogger;
import app.util2.DoorUtilities;
import app.util2.VolleySingleton;

/**
 * Uploads the proof files of a payment made outside the app, one request per file, and tells the
 * listener the id the server gave each file.
 */
public class FileUploader {

    public enum UploadStatus {IN_PROCESS, SUCCESS, FAILED}

    public interface UploadListener {
        void onUploadFailed(Attachment payment);

        void onUploadSuccess(Attachment payment, String fileId);
    }

    /** One attached file and the state of its upload. */
    public static class Attachment {
        private final Uri uri;
        private UploadStatus uploadStatus;
        private String uploadedFileId;

        public Attachment(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }

        public UploadStatus getUploadStatus() {
            return uploadStatus;
        }

        public String getUploadedFileId() {
            return uploadedFileId;
        }
    }

    private final Context context;
    private UploadListener listener;

    public FileUploader(Context context) {
        this.context = context;
    }

    public void setUploadListener(UploadListener listener) {
        this.listener = listener;
    }

    public void upload(Attachment payment) {
        payment.uploadStatus = UploadStatus.IN_PROCESS;
        byte[] bytes;
        try (InputStream in = context.getContentResolver().openInputStream(payment.uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            bytes = out.toByteArray();
        } catch (Exception e) {
            AppLogger.e(e);
            failed(payment);
            return;
        }
        Request<String> request = new Request<String>(Request.Method.POST, ApiUrls.BASE_URL + "api/v1/fileupload/add",
                error -> failed(payment)) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    JsonObject json = JsonParser.parseString(new String(response.data, StandardCharsets.UTF_8)).getAsJsonObject();
                    return Response.success(json.getAsJsonObject("data").get("url").getAsString(),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (RuntimeException e) {
                    return Response.error(new com.android.volley.ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(String fileId) {
                payment.uploadStatus = UploadStatus.SUCCESS;
                payment.uploadedFileId = fileId;
                if (listener != null) {
                    listener.onUploadSuccess(payment, fileId);
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return DoorUtilities.getInstance().getRequestHeaders();
            }

            @Override
            public String getBodyContentType() {
                return "application/octet-stream";
            }

            @Override
            public byte[] getBody() {
                return bytes;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    private void failed(Attachment payment) {
        payment.uploadStatus = UploadStatus.FAILED;
        if (listener != null) {
            listener.onUploadFailed(payment);
        }
    }
}
