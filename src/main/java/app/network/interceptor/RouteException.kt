/*
 * Wraps the first connection failure and keeps a settable latest one.
 */
package app.network.interceptor

import java.io.IOException

class RouteException(val firstConnectException: IOException) : RuntimeException(firstConnectException) {
    /**
     * Starts as the first exception until the caller reassigns it.
     */
    var lastConnectException: IOException = firstConnectException
}
