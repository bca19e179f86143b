package app.network.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**建立连接并为请求创建交换对象的拦截器*/
object ConnectInterceptor : Interceptor {

    /**
     * 请求进入: the call finds a healthy connection, wraps it in an exchange and the chain proceeds
     * with it. OkHttp keeps the call's state private, so its own connect interceptor does the work.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return okhttp3.internal.connection.ConnectInterceptor.intercept(chain)
    }
}
