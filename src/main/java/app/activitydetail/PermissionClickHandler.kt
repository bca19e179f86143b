/*
 * Opens location selection when every location permission is granted, and otherwise requests them.
 */
package app.activitydetail

import android.view.View
import permissions.dispatcher.PermissionUtils

class PermissionClickHandler(private val fragment: DetailEditFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        if (PermissionUtils.hasSelfPermissions(
                fragment.requireActivity(),
                *LocationPermissions.LOCATION_PERMISSIONS
            )
        ) {
            fragment.navigate(LocationSelectFragment())
        } else {
            // Request code 1 comes back in the fragment's permission-result callback.
            fragment.requestPermissions(LocationPermissions.LOCATION_PERMISSIONS, 1)
        }

    }
}
