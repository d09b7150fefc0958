/*
 * Serializable holder of one upload document type: its id, the name shown for it and a URL. Each
 * is read and written through plain getters and setters with no checks, so any of them may be
 * null.
 */
package com.app.nobrokerhood.models;

import java.io.Serializable;

/**
 * A kind of document a resident can upload.
 */
public class DocumentTypeModel implements Serializable {
    private String id;
    private String displayName;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
