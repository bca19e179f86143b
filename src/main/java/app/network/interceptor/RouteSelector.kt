package app.network.interceptor

import java.net.InetSocketAddress
import java.net.Proxy
import java.util.NoSuchElementException
import lc.j0_2
import lc.s_2

class RouteSelector(
    val address: lc.a_2,
    val routeDatabase: RouteDatabase,
    val call: lc.f_2,
    val eventListener: s_2,
) {
    var inetSocketAddresses: List<InetSocketAddress> = emptyList()
    var proxies: List<Proxy> = emptyList()
    val postponedRoutes = mutableListOf<j0_2>()
    var nextProxyIndex = 0

    init {
        val proxy = address.j
        val url = address.a_5

        // An explicit proxy wins; otherwise the proxy selector decides, falling back to a direct connection.
        fun selectProxies(): List<Proxy> {
            if (proxy != null) {
                return listOf(proxy)
            }
            val uri = url.i()
            if (uri.host == null) {
                // A URL without a host gets a direct connection, without asking the proxy
                // selector.
                return mc.c_2.l(Proxy.NO_PROXY)
            }
            val proxiesOrNull = address.k.select(uri)
            // A null or empty selector result falls back to a direct connection.
            return if (proxiesOrNull != null && proxiesOrNull.isNotEmpty()) {
                mc.c_2.w(proxiesOrNull)
            } else {
                mc.c_2.l(Proxy.NO_PROXY)
            }
        }

        proxies = selectProxies()
        nextProxyIndex = 0
    }

    /**
     * More routes remain while any proxy is untried or any postponed route is waiting.
     */
    operator fun hasNext(): Boolean = hasNextProxy() || postponedRoutes.isNotEmpty()

    fun hasNextProxy(): Boolean = nextProxyIndex < proxies.size

    /**
     * Selects a subset of resolved routes.
     */
    class Selection(val routes: List<j0_2>) {
        var nextRouteIndex = 0

        operator fun hasNext() = nextRouteIndex < routes.size

        operator fun next(): j0_2 {
            // The bounds check comes before the increment, so an exhausted selection throws
            // instead of reading past the end.
            if (!hasNext()) throw NoSuchElementException()
            return routes[nextRouteIndex++]
        }
    }
}
