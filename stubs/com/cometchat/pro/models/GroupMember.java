// Stands in for the CometChat SDK's group member: a user listed as a member of one group.
package com.cometchat.pro.models;

public class GroupMember extends User {
    public GroupMember(String uid, String name) {
        super(uid, name);
    }
}
