// Stands in for the CometChat SDK's user request: pages of the chat service's users, in the order they were created.
package com.cometchat.pro.core;

import com.cometchat.pro.models.User;

import java.util.ArrayList;
import java.util.List;

public class UsersRequest {
    private final int limit;
    private int offset;

    private UsersRequest(UsersRequestBuilder builder) {
        limit = builder.limit;
    }

    public void fetchNext(CometChat.CallbackListener<List<User>> listener) {
        CometChat.request(listener, () -> {
            CometChat.me();
            List<User> users = ChatServer.getInstance().getUsers();
            int end = Math.min(offset + limit, users.size());
            List<User> page = new ArrayList<>(users.subList(Math.min(offset, end), end));
            offset = end;
            return page;
        });
    }

    public static class UsersRequestBuilder {
        private int limit = 30;

        // At most 100 a page.
        public UsersRequestBuilder setLimit(int limit) {
            this.limit = Math.max(1, Math.min(limit, 100));
            return this;
        }

        public UsersRequest build() {
            return new UsersRequest(this);
        }
    }
}
