// Stands in for the CometChat SDK's media message (category "message", type "image", "video", "audio" or "file"):
// the file to send and, once sent, its attachment.
package com.cometchat.pro.models;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaMessage extends BaseMessage {
    private final File file;
    private Attachment attachment;

    public MediaMessage(String receiverUid, File file, String messageType, String receiverType) {
        super(receiverUid, receiverType, messageType, "message");
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    @Override
    protected JSONObject toJson() throws JSONException {
        return super.toJson().put("url", attachment == null ? null : attachment.getFileUrl());
    }
}
