package app.login.onboard

import android.Manifest

object Permissions {
    /**
     * Kept as an array so it can be passed straight to APIs that take String arrays.
     */
    @JvmField
    val READ_STORAGE_PERMISSIONS: Array<String> = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
}
