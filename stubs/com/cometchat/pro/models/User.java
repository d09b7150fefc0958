// Stands in for the CometChat SDK's user: the uid, name and tags the chat service keeps for a person.
package com.cometchat.pro.models;

import java.util.List;

public class User implements AppEntity {
    private String uid;
    private String name;
    private List<String> tags;

    public User(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    @Override
    public String toString() {
        return "User{uid=" + uid + ", name=" + name + ", tags=" + tags + "}";
    }
}
