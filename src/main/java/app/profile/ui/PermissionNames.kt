package app.profile.ui

object PermissionNames {
    @JvmField
    val READ_PERMISSIONS = arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)

    @JvmField
    val READ_PERMISSIONS_LEGACY = arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)
}
