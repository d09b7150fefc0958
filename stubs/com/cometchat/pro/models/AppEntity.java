// Stands in for the CometChat SDK's app entity: what a message is sent to, a user or a group.
package com.cometchat.pro.models;

public interface AppEntity {
}
