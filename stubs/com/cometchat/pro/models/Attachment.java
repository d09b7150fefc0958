// Stands in for the CometChat SDK's attachment of a media message: where the stored file can be read.
package com.cometchat.pro.models;

public class Attachment {
    private final String fileUrl;

    public Attachment(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
