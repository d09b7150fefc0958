/*
 * Holds the society's chat switches and an optional ChatTile, each with a getter and a setter. The
 * six feature flags are primitive booleans, so a flag that was never set reads false. chatTile and
 * pastUserText stay null until set, so getChatTile returns null when no tile was given.
 */
package com.app.nobrokerhood.models;

/**
 * Which chat and forum actions the society allows, and the chat tile of the home screen.
 */
public class ChatConfiguration {
    private ChatTile chatTile;
    /**
     * These flags are independent of one another. Nothing here ties enableDeleteButtonForAdmins to
     * enablePostDeleteFeature or enableCommentDeleteFeature, so any rule that combines them lives
     * in whoever reads them.
     */
    private boolean enableLike;
    private boolean enableShare;
    private boolean enableDirectChatFeature;
    private boolean enableCommentDeleteFeature;
    private boolean enablePostDeleteFeature;
    private boolean enableDeleteButtonForAdmins;
    private String pastUserText;

    public ChatTile getChatTile() {
        return chatTile;
    }

    public void setChatTile(ChatTile chatTile) {
        this.chatTile = chatTile;
    }

    public boolean isEnableLike() {
        return enableLike;
    }

    public void setEnableLike(boolean enableLike) {
        this.enableLike = enableLike;
    }

    public boolean isEnableShare() {
        return enableShare;
    }

    public void setEnableShare(boolean enableShare) {
        this.enableShare = enableShare;
    }

    public boolean isEnableDirectChatFeature() {
        return enableDirectChatFeature;
    }

    public void setEnableDirectChatFeature(boolean enableDirectChatFeature) {
        this.enableDirectChatFeature = enableDirectChatFeature;
    }

    public boolean isEnableCommentDeleteFeature() {
        return enableCommentDeleteFeature;
    }

    public void setEnableCommentDeleteFeature(boolean enableCommentDeleteFeature) {
        this.enableCommentDeleteFeature = enableCommentDeleteFeature;
    }

    public boolean isEnablePostDeleteFeature() {
        return enablePostDeleteFeature;
    }

    public void setEnablePostDeleteFeature(boolean enablePostDeleteFeature) {
        this.enablePostDeleteFeature = enablePostDeleteFeature;
    }

    public boolean isEnableDeleteButtonForAdmins() {
        return enableDeleteButtonForAdmins;
    }

    public void setEnableDeleteButtonForAdmins(boolean enableDeleteButtonForAdmins) {
        this.enableDeleteButtonForAdmins = enableDeleteButtonForAdmins;
    }

    public String getPastUserText() {
        return pastUserText;
    }

    public void setPastUserText(String pastUserText) {
        this.pastUserText = pastUserText;
    }

    /**
     * ChatTile has only getters, with no setters or constructor, so this code never changes its
     * title, url or visibility once the object exists. visibility reads false when it is absent.
     */
    public static class ChatTile {
        private String title;
        private String url;
        private boolean visibility;
        public String getTitle() {
            return title;
        }
        public String getUrl() {
            return url;
        }
        public boolean isVisibility() {
            return visibility;
        }
    }
}
