// Stands in for the CometChat SDK's group: the guid and name the chat service keeps for a group.
package com.cometchat.pro.models;

public class Group implements AppEntity {
    private final String guid;
    private final String name;

    public Group(String guid, String name) {
        this.guid = guid;
        this.name = name;
    }

    public String getGuid() {
        return guid;
    }

    public String getName() {
        return name;
    }
}
