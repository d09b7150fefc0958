/*
 * Exposes an optional notification settings API instance for implementers to supply.
 */
package app.util2

import app.notification.data.NotificationSettingsApi

interface ServiceProvider {
    val provider: NotificationSettingsApi?
}
