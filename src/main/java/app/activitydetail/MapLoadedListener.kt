/*
 * Only logs the load under the LocationSelect tag and changes nothing on the map.
 */
package app.activitydetail

import com.amap.api.maps.AMap
import logging.logWithTag

/**
 * Notes that the map of the location step has loaded; the first fix then centres it.
 */
class MapLoadedListener(val fragment: LocationSelectFragment) : AMap.OnMapLoadedListener {
    override fun onMapLoaded() {
        logWithTag("LocationSelect", "onMapLoaded")
    }
}
