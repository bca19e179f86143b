/*
 * Chooses the proxies that a connection to an address may try, and tracks progress through them.
 * The init block fills the proxy list once, at construction. hasNext then reports whether an
 * untried proxy or a postponed route remains. Selection steps through a fixed list of routes one
 * at a time.
 */
package app.network.interceptor

import java.net.InetSocketAddress
import java.net.Proxy
import java.util.NoSuchElementException
import okhttp3.Address
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Route
import okhttp3.internal.immutableListOf
import okhttp3.internal.toImmutableList

class RouteSelector(
    val address: Address,
    val routeDatabase: RouteDatabase,
    val call: Call,
    val eventListener: EventListener,
) {
    var inetSocketAddresses: List<InetSocketAddress> = emptyList()
    var proxies: List<Proxy> = emptyList()
    val postponedRoutes = mutableListOf<Route>()
    var nextProxyIndex = 0

    init {
        val proxy = address.proxy
        val url = address.url

        // An explicit proxy wins; otherwise the proxy selector decides, falling back to a direct connection.
        fun selectProxies(): List<Proxy> {
            if (proxy != null) {
                return listOf(proxy)
            }
            val uri = url.toUri()
            // A URI without a host gets only a direct connection, and the proxy selector is never
            // asked.
            if (uri.host == null) {
                return immutableListOf(Proxy.NO_PROXY)
            }
            val proxiesOrNull = address.proxySelector.select(uri)
            return if (proxiesOrNull != null && proxiesOrNull.isNotEmpty()) {
                proxiesOrNull.toImmutableList()
            } else {
                immutableListOf(Proxy.NO_PROXY)
            }
        }

        proxies = selectProxies()
        nextProxyIndex = 0
    }

    /**
     * Example: with two proxies and nextProxyIndex at 2, this is false unless postponedRoutes
     * holds something.
     */
    operator fun hasNext(): Boolean = hasNextProxy() || postponedRoutes.isNotEmpty()

    fun hasNextProxy(): Boolean = nextProxyIndex < proxies.size

    /**
     * Selects a subset of resolved routes.
     */
    class Selection(val routes: List<Route>) {
        var nextRouteIndex = 0

        operator fun hasNext() = nextRouteIndex < routes.size

        operator fun next(): Route {
            if (!hasNext()) throw NoSuchElementException()
            // The post-increment returns the current route and then advances. With three routes
            // the index goes 0, 1, 2, and the fourth call throws.
            return routes[nextRouteIndex++]
        }
    }
}
