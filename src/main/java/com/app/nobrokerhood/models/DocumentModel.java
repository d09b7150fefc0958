/*
 * A Serializable record that can nest, because childrens holds further DocumentModel objects. A
 * group and its documents therefore share one type, and serializing the top object walks the whole
 * tree. Every field has an unchecked getter and setter, so any of them can be null except the
 * primitives uploading and addNewFlatButtonEnable, which default to 0 and false.
 */
package com.app.nobrokerhood.models;

import java.io.Serializable;
import java.util.List;

/**
 * A document of the user (or a group of them by type), with its upload state.
 */
public class DocumentModel implements Serializable {
    private String documentId;
    private String name;
    private DocumentTypeModel docType;
    private String fileUrl;
    /**
     * Boxed Long, so a missing validity date stays null rather than 0. Unboxing either getter into
     * a long throws when the value is null.
     */
    private Long validFrom;
    private Long validTo;
    private int uploading;
    private boolean addNewFlatButtonEnable;
    private List<DocumentModel> childrens;

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DocumentTypeModel getDocType() {
        return docType;
    }

    public void setDocType(DocumentTypeModel docType) {
        this.docType = docType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public Long getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(Long validFrom) {
        this.validFrom = validFrom;
    }

    public Long getValidTo() {
        return validTo;
    }

    public void setValidTo(Long validTo) {
        this.validTo = validTo;
    }

    public int getUploading() {
        return uploading;
    }

    public void setUploading(int uploading) {
        this.uploading = uploading;
    }

    public boolean isAddNewFlatButtonEnable() {
        return addNewFlatButtonEnable;
    }

    public void setAddNewFlatButtonEnable(boolean addNewFlatButtonEnable) {
        this.addNewFlatButtonEnable = addNewFlatButtonEnable;
    }

    public List<DocumentModel> getChildrens() {
        return childrens;
    }

    public void setChildrens(List<DocumentModel> childrens) {
        this.childrens = childrens;
    }

    /**
     * transient leaves the local Uri out of Java serialization, since android.net.Uri is not
     * Serializable, so a deserialized copy has a null uri.
     */
    private transient android.net.Uri uri;
    public android.net.Uri getUri() {
        return uri;
    }
    public void setUri(android.net.Uri uri) {
        this.uri = uri;
    }
}
