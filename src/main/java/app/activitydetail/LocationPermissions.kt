/*
 * Holds the fine-location permission as an array for a permission request.
 */
package app.activitydetail

import android.Manifest

object LocationPermissions {
    val LOCATION_PERMISSIONS = arrayOf<String>(
        Manifest.permission.ACCESS_FINE_LOCATION
    )
}
