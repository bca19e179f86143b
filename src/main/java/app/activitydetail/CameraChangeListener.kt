/*
 * Feeds map pans into the place search: only when the camera stops moving does its centre become
 * the fragment's lastPoint and a search around it run; intermediate camera moves are ignored.
 */
package app.activitydetail

import com.amap.api.maps.AMap
import com.amap.api.maps.model.CameraPosition
import com.amap.api.services.core.LatLonPoint
import logging.logWithTag

class CameraChangeListener(val fragment: LocationSelectFragment) :
    AMap.OnCameraChangeListener {
    override fun onCameraChange(cameraPosition: CameraPosition) {
    }

    override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
        logWithTag(
            "LocationSelect",
            "onCameraChangeFinish lat ${cameraPosition.target.latitude} lng ${cameraPosition.target.longitude}"
        )
        fragment.lastPoint = LatLonPoint(
            cameraPosition.target.latitude, cameraPosition.target.longitude
        )
        fragment.searchPoi()
    }
}
