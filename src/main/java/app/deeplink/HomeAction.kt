/*
 * Enumerates home-screen actions, with NONE meaning no action applies.
 */
package app.deeplink

enum class HomeAction {
    SHOW_NPS_SHEET,
    FORUM_TAB,
    FORUM,
    POLLS,
    CHATS,
    HOME_PROFILE,
    PROFILE_WHATSAPP_CONSENT,
    NONE,
    SOCIETY_CHANGE,
    CHROME_TAB,
}
