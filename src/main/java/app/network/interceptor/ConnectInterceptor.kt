package app.network.interceptor

import java.io.IOException
import lc.h0_2
import lc.x_2
import app.network.interceptor.c_2
import app.network.interceptor.l_2
import qc.g_2

/**建立连接并为请求创建交换对象的拦截器*/
object ConnectInterceptor : x_2 {

    /**请求进入*/
    @Throws(IOException::class)
    override fun intercept(chain: x_2.a_2): h0_2 {
        val realChain = chain as g_2
        val call = realChain.b
        synchronized(call) {
            // Under the call's lock: fails with "released" unless r is set, and fails if q or p is
            // already set.
            check(call.r) { "released" }
            check(!call.q)
            check(!call.p)
        }
        val exchangeFinder = call.l!!
        val client = call.v
        val codec = try {
            exchangeFinder.a(realChain.g, realChain.h, realChain.i, client.G, client.l, realChain.f.c != "GET")
                .k(client, realChain)
        } catch (e: l_2) {
            exchangeFinder.c(e.g)
            throw e
        } catch (e: IOException) {
            exchangeFinder.c(e)
            throw l_2(e)
        }
        val exchange = c_2(call, call.h, exchangeFinder, codec)
        call.o = exchange
        call.t = exchange
        synchronized(call) {
            call.p = true
            call.q = true
        }
        // Checked only after the exchange is stored on the call.
        if (call.s) {
            throw IOException("Canceled")
        }
        return g_2.d(realChain, 0, exchange, null, 0, 0, 0, 61).a(realChain.f)
    }
}
