/*
 * Exposes PermissionNames.READ_PERMISSIONS as a static field for Java callers.
 */
package app.login.onboard

import app.profile.ui.PermissionNames

object Permissions {
    @JvmField
    val READ_STORAGE_PERMISSIONS: Array<String> = PermissionNames.READ_PERMISSIONS
}
