/*
 * Filled through its setters with a family entry's title and one document's id and photos;
 * setPhotoUrl stores the given list itself, so the row and the document share the same list
 * object.
 */
package com.app.nobrokerhood.models;

import java.util.List;

/**
 * One row of the verification list: the family entry's title and its first document's id and
 * photo URLs.
 */
public class VerificationModel {
    private String title;
    private String documentId;
    private List<String> photoUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public List<String> getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(List<String> photoUrl) {
        this.photoUrl = photoUrl;
    }
}
