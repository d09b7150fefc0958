/*
 * Holds one navigation title tile for each combination of chat, forum and polls: the three
 * singles, three pairs and all three together.
 */
package com.app.nobrokerhood.models

class ChatForumTitle (
        var chat: ChatHomeTileName,
        var forum: ChatHomeTileName,
        var polls: ChatHomeTileName,
        var chat_forum: ChatHomeTileName,
        var chat_polls: ChatHomeTileName,
        var forum_polls: ChatHomeTileName,
        var chat_forum_polls: ChatHomeTileName
        )
