/*
 * The values in data are typed Object, so callers must cast each URL they read. data itself is
 * null when the reply lacks it.
 */
package com.app.nobrokerhood.models;

import java.util.Map;

/**
 * The reply to a file upload: data names each uploaded file's URL (the first entry is the file's).
 */
public class FileUploadResponse extends Response {
    private Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }
}
