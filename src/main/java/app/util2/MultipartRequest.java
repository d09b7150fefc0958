/*
 * Builds a multipart/form-data body by hand for a Volley request. getBody writes one part for each
 * text field from getParams, then one part for each file from getByteData, then the closing
 * delimiter. Every part is separated by a boundary that is fixed for each instance.
 * getBodyContentType announces that same boundary, so the header and the body always agree.
 * Subclasses override getParams and getByteData to supply the content, and the reply is passed
 * back unparsed with its cache entry.
 */
package app.util2;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A Volley request whose body is multipart/form-data: the text fields of getParams and the files
 * of getByteData. The raw reply reaches the listener.
 */
public class MultipartRequest extends Request<NetworkResponse> {
    /**
     * Set once per request from the clock. The Content-Type header and every delimiter written in
     * getBody both read this field, so it must not change between them.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public MultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * The files to send, keyed by form field name.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // By default there are no files. getBody skips the file section when this returns null, so
        // a form with only text fields needs no override.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Example: with boundary B, the field a=1 becomes --B, CRLF,
                    // Content-Disposition: form-data; name="a", an empty line, then 1 and CRLF.
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                            + entry.getValue() + "\r\n");
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart part = entry.getValue();
                    // File part header. A filename is always written, but a Content-Type line is
                    // written only when the DataPart has a type. The empty line that ends the
                    // headers comes last in both cases.
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                            + part.getFileName() + "\"\r\n" + (part.getType() != null ? "Content-Type: " + part.getType() + "\r\n" : "") + "\r\n");
                    // The raw bytes go in unencoded. Null content gives an empty part instead of
                    // failing.
                    if (part.getContent() != null) {
                        out.write(part.getContent());
                    }
                    write(out, "\r\n");
                }
            }
            // The closing delimiter is the boundary followed by two dashes, and it marks the end
            // of the body.
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // ByteArrayOutputStream.write is declared to throw IOException. If one occurs, it is
            // logged and the bytes written so far are returned.
            AppLogger.e(e);
        }
        return out.toByteArray();
    }

    /**
     * All text, headers included, is encoded as UTF-8 before it is appended.
     */
    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Wraps the reply as a success, so the listener receives the status, headers and bytes
        // untouched.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    /**
     * One file of the request: its name, bytes and MIME type.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;
        private final String type;

        /**
         * Without a type, getBody writes no Content-Type line for this part.
         */
        public DataPart(String fileName, byte[] content) {
            this(fileName, content, null);
        }

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getType() {
            return type;
        }
    }
}
