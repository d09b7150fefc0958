/*
 * Holds a document id and its photo URLs as read-only fields; one document may have several
 * photos.
 */
package com.app.nobrokerhood.models;

import java.util.List;

/**
 * One verification document of a family entry: its id and the URLs of its photos.
 */
public class VerificationDetails {
    private String documentId;
    private List<String> photoUrl;

    public String getDocumentId() {
        return documentId;
    }

    public List<String> getPhotoUrl() {
        return photoUrl;
    }
}
