package app.activitydetail

import android.Manifest

/**
 * One list used for both the check and the request, so the two cannot disagree.
 */
object StoragePermissions {

    val PERMISSIONS = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

}
