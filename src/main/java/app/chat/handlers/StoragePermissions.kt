package app.chat.handlers

import android.Manifest

object StoragePermissions {
    /**
     * Shared by the check and the request in GalleryPickClick.
     */
    val storagePermissions: Array<String> = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
}
