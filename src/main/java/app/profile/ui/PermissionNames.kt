/*
 * Chooses the storage read permission to check and request: READ_MEDIA_IMAGES on API 33 and above,
 * READ_EXTERNAL_STORAGE below that.
 */
package app.profile.ui

object PermissionNames {
    @JvmField
    val READ_PERMISSIONS_LEGACY = arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)

    @JvmField
    val READ_PERMISSIONS = if (android.os.Build.VERSION.SDK_INT >= 33) {
        arrayOf(android.Manifest.permission.READ_MEDIA_IMAGES)
    } else {
        READ_PERMISSIONS_LEGACY
    }
}
