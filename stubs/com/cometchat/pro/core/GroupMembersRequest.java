// Stands in for the CometChat SDK's group member request: pages of one group's members, in the order they joined.
package com.cometchat.pro.core;

import com.cometchat.pro.models.GroupMember;

import java.util.ArrayList;
import java.util.List;

public class GroupMembersRequest {
    private final String guid;
    private final int limit;
    private int offset;

    private GroupMembersRequest(GroupMembersRequestBuilder builder) {
        guid = builder.guid;
        limit = builder.limit;
    }

    public void fetchNext(CometChat.CallbackListener<List<GroupMember>> listener) {
        CometChat.request(listener, () -> {
            CometChat.me();
            List<GroupMember> members = ChatServer.getInstance().getGroupMembers(guid);
            int end = Math.min(offset + limit, members.size());
            List<GroupMember> page = new ArrayList<>(members.subList(Math.min(offset, end), end));
            offset = end;
            return page;
        });
    }

    public static class GroupMembersRequestBuilder {
        private final String guid;
        private int limit = 30;

        public GroupMembersRequestBuilder(String guid) {
            this.guid = guid;
        }

        // At most 100 a page.
        public GroupMembersRequestBuilder setLimit(int limit) {
            this.limit = Math.max(1, Math.min(limit, 100));
            return this;
        }

        public GroupMembersRequest build() {
            return new GroupMembersRequest(this);
        }
    }
}
