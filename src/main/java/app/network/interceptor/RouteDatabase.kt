/*
 * Keeps the routes that failed, in insertion order and without duplicates.
 */
package app.network.interceptor

import okhttp3.Route

class RouteDatabase {
    val failedRoutes = linkedSetOf<Route>()
}
