/*
 * Wraps suspend API calls as LiveData of Resource values, so observers see a loading state and
 * then either success or failure. boundedResourceLiveData first relays the cache's data tagged as
 * loading. It then may call the server, run successBlock, and re-read the cache so the success
 * value reflects what successBlock did. Both builders send exceptions through
 * handleRetrofitException, which broadcasts a logout on HTTP 403. Failures without a
 * server-supplied code are reported as -100.
 */
package com.fenrazo.repository.network

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.fenrazo.repository.BaseApplication
import com.fenrazo.repository.api.model.ApiResponse
import com.fenrazo.repository.gson.GSON
import logging.errorWithCause
import logging.logWithTag
import retrofit2.HttpException

/**
 * 先发出缓存数据，再按需请求服务器，以请求状态包装结果的 LiveData
 */
fun <R, A> boundedResourceLiveData(
    successBlock: suspend (ApiResponse<A>) -> Unit,
    cacheLiveData: suspend () -> LiveData<R>,
    requestBlock: suspend () -> ApiResponse<A>,
    shouldRequest: suspend () -> Boolean = { true },
): LiveData<Resource<R>> {
    return liveData {
        //fetches from database
        val disposable = emitSource(cacheLiveData().map { Resource.loading(data = it) })
        try {
            //from server
            if (shouldRequest()) {
                logWithTag("Retrofit", "will request server.")
                val fromServerResponse = requestBlock()
                // The loading-tagged cache source is dropped as soon as the response arrives, so
                // changes successBlock makes to the cache are never reported as still loading.
                disposable.dispose()
                if (fromServerResponse.isSuccessful) {
                    successBlock(fromServerResponse)
                    // cacheLiveData is called again to get a new source, this time mapped to
                    // success.
                    emitSource(cacheLiveData().map { Resource.success(data = it) })
                } else {
                    // No cache source is active here, so the failure carries no data.
                    emit(Resource.failed<R>(code = fromServerResponse.code, msg = fromServerResponse.message))
                }
            } else {
                logWithTag("Retrofit", "will not request server ,just emit cache live data")
                disposable.dispose()
                emitSource(cacheLiveData().map { Resource.success(data = it) })
            }
        } catch (e: Exception) {
            errorWithCause("Retrofit", e)
            handleRetrofitException(e)
            // The return value of handleRetrofitException is ignored, so a 403 still ends in a
            // failed emission with code -100 after the logout broadcast.
            emit(Resource.failed<R>(code = -100, msg = e.message))
        }
    }
}

// HTTP 403 时发送登出广播，返回是否已处理
fun handleRetrofitException(e: Exception): Boolean {
    if (e is HttpException) {
        when (e.code()) {
            403 -> {
                // The URL is read through nullable calls and is used only in the log line.
                val url = e.response()?.raw()?.request?.url
                logWithTag("LogoutReceiver", "http 403 logout . url $url")
                BaseApplication.sendLogoutBroadcast()
                return true
            }
            else -> {
            }
        }
    }
    // Any other HTTP status, and any exception that isn't an HttpException, is left to the caller.
    return false
}

/**
 * 发起请求，以请求状态包装结果的 LiveData
 */
fun <T> resourceLiveData(
    successBlock: suspend (ApiResponse<T>) -> Unit = {},
    requestBlock: suspend () -> ApiResponse<out T>
): LiveData<Resource<T>> = liveData {
    emit(Resource.loading())
    try {
        val apiResponse = requestBlock()
        if (apiResponse.isSuccessful) {
            // The cast is needed because requestBlock may return ApiResponse of a subtype of T.
            @Suppress("UNCHECKED_CAST")
            successBlock(apiResponse as ApiResponse<T>)
            emit(Resource.success(data = apiResponse.data))
        } else {
            emit(Resource.failed<T>(code = apiResponse.code, msg = apiResponse.message))
        }
    } catch (e: Exception) {
        errorWithCause("Retrofit", e)
        handleRetrofitException(e)
        if (e is HttpException) {
            val errorBody = e.response()?.errorBody()
            if (errorBody == null) {
                emit(Resource.failed<T>(code = -100, msg = e.message))
            } else {
                // The error body is read as an ApiResponse so the server's own code and message
                // reach the caller; a body that isn't one (a gateway's page) counts as none.
                val data: ApiResponse<*>? = runCatching {
                    GSON.fromJson(errorBody.charStream(), ApiResponse::class.java)
                }.getOrNull()
                if (data == null) {
                    emit(Resource.failed<T>(code = -100, msg = e.message))
                } else {
                    // For example, an HTTP 500 whose body parses with code 2001 yields
                    // failed(2001, body message) instead of -100.
                    emit(Resource.failed<T>(code = data.code, msg = data.message))
                }
            }

        } else {
            emit(Resource.failed<T>(code = -100, msg = e.message))
        }
    }
}
