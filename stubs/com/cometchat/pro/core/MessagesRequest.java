// Stands in for the CometChat SDK's message request: pages of the messages and calls the logged-in user may see,
// with one user (UID) or in one group (GUID), of some types and categories. fetchPrevious goes back from the newest
// (or from the given message id), fetchNext forward from the oldest (or from it); each page is oldest first.
package com.cometchat.pro.core;

import com.cometchat.pro.models.BaseMessage;

import java.util.ArrayList;
import java.util.List;

public class MessagesRequest {
    private final String uid;
    private final String guid;
    private final int limit;
    private final List<String> types;
    private final List<String> categories;
    // Pages run before the oldest id fetched backwards and after the newest id fetched forwards.
    private int before;
    private int after;

    private MessagesRequest(MessagesRequestBuilder builder) {
        uid = builder.uid;
        guid = builder.guid;
        limit = builder.limit;
        types = builder.types;
        categories = builder.categories;
        before = builder.messageId > 0 ? builder.messageId : Integer.MAX_VALUE;
        after = Math.max(builder.messageId, 0);
    }

    public void fetchPrevious(CometChat.CallbackListener<List<BaseMessage>> listener) {
        CometChat.request(listener, () -> {
            ArrayList<BaseMessage> page = new ArrayList<>();
            for (BaseMessage message : find()) {
                if (message.getId() < before) {
                    page.add(message);
                }
            }
            if (page.size() > limit) {
                page = new ArrayList<>(page.subList(page.size() - limit, page.size()));
            }
            if (!page.isEmpty()) {
                before = page.get(0).getId();
            }
            return page;
        });
    }

    public void fetchNext(CometChat.CallbackListener<List<BaseMessage>> listener) {
        CometChat.request(listener, () -> {
            ArrayList<BaseMessage> page = new ArrayList<>();
            for (BaseMessage message : find()) {
                if (message.getId() > after && page.size() < limit) {
                    page.add(message);
                }
            }
            if (!page.isEmpty()) {
                after = page.get(page.size() - 1).getId();
            }
            return page;
        });
    }

    private List<BaseMessage> find() {
        return ChatServer.getInstance().findMessages(CometChat.me(), uid, guid, types, categories);
    }

    public static class MessagesRequestBuilder {
        private String uid;
        private String guid;
        private int limit = 30;
        private int messageId;
        private List<String> types;
        private List<String> categories;

        // At most 100 a page.
        public MessagesRequestBuilder setLimit(int limit) {
            this.limit = Math.max(1, Math.min(limit, 100));
            return this;
        }

        public MessagesRequestBuilder setUID(String uid) {
            this.uid = uid;
            return this;
        }

        public MessagesRequestBuilder setGUID(String guid) {
            this.guid = guid;
            return this;
        }

        public MessagesRequestBuilder setMessageId(int messageId) {
            this.messageId = messageId;
            return this;
        }

        public MessagesRequestBuilder setTypes(List<String> types) {
            this.types = new ArrayList<>(types);
            return this;
        }

        public MessagesRequestBuilder setCategories(List<String> categories) {
            this.categories = new ArrayList<>(categories);
            return this;
        }

        public MessagesRequest build() {
            return new MessagesRequest(this);
        }
    }
}
