/*
 * Lists the permissions checked and requested before the cover gallery opens.
 */
package app.activitydetail

import app.profile.ui.PermissionNames

object StoragePermissions {

    val PERMISSIONS = PermissionNames.READ_PERMISSIONS

}
