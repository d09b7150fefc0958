/*
 * Builds one PagingConfig from the given page size with placeholders turned off, so items not yet
 * loaded are not shown as nulls.
 */
package paging

import androidx.paging.PagingConfig

/**
 * The paging of the chat's user list: pages of pageSize users, loaded as the list nears its end.
 */
class UserPagingConfig(pageSize: Int) {
    val config = PagingConfig(pageSize = pageSize, enablePlaceholders = false)
}
