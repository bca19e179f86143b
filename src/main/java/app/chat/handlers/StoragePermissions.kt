/*
 * Names the storage read permissions that the gallery picker checks and requests.
 */
package app.chat.handlers

import app.profile.ui.PermissionNames

object StoragePermissions {
    val storagePermissions: Array<String> = PermissionNames.READ_PERMISSIONS
}
