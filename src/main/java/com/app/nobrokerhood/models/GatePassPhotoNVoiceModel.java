/*
 * Tracks one ticket attachment through its life: the local file's Uri before upload and fileUrl
 * after it, plus a name, kinds, details and a rating. The class is Serializable, but the Uri is
 * transient and is dropped when the object is serialized.
 */
package com.app.nobrokerhood.models;

import java.io.Serializable;
import java.util.List;

/**
 * A photo, voice note, video or document attached to a ticket, before and after upload.
 */
public class GatePassPhotoNVoiceModel implements Serializable {
    private String name;
    private String type;
    private String fileType;
    private String fileUrl;
    private List<String> details;
    private int rating;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public List<String> getDetails() {
        return details;
    }

    public void setDetails(List<String> details) {
        this.details = details;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    /**
     * Transient, so after a Serializable round trip the Uri is null and only fileUrl remains. Code
     * that needs the local file must read it before the object is passed on.
     */
    private transient android.net.Uri uri;
    public android.net.Uri getUri() {
        return uri;
    }
    public void setUri(android.net.Uri uri) {
        this.uri = uri;
    }
}
