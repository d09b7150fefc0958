/*
 * Closed set of group-action results: fetched threads, whether a user joined a named group, or
 * skipped one.
 */
package com.app.nobrokerhood.newnobrokerhood.default_chat

import com.app.nobrokerhood.models.ThreadDetails

sealed class GroupEvent {

    data class GetGroupsEvent(val result: List<ThreadDetails>?) : GroupEvent()
    data class AddUserToGroupEvent(val status: Boolean, val groupName: String) : GroupEvent()
    data class SkipGroupForUserEvent(val status: Boolean) : GroupEvent()
}
