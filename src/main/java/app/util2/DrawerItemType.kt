/*
 * Six constants classifying drawer items, from HEADER to WEBVIEW.
 */
package app.util2

enum class DrawerItemType {
    HEADER, MULTILINE, GROUP, FOOTER, VERSION, WEBVIEW
}
