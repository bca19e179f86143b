package app.network.interceptor

import lc.j0_2

class RouteDatabase {
    /**
     * A linked set keeps failed routes in insertion order and holds each route only once.
     */
    val failedRoutes = linkedSetOf<j0_2>()
}
