/*
 * Four constants that classify how a forum list entry is treated.
 */
package app.forum

enum class ForumItemType {
    FORUM_ITEM,
    ADMIN_UNAPPROVED_ITEM,
    CREATOR_UNAPPROVED_ITEM,
    DO_NOT_SHOW_ITEM
}
