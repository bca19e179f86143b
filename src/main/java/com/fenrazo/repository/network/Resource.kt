/*
 * loading and success always carry code 0 and no message; failed always carries null data, so only
 * failures use code and msg.
 */
package com.fenrazo.repository.network

/** A request's state with its data, or the server's code and message when it failed. */
data class Resource<T>(val status: Status, val data: T?, val msg: String?, val code: Int) {
    companion object {
        fun <T> loading(data: T? = null) = Resource(Status.LOADING, data, null, 0)

        fun <T> success(data: T?) = Resource(Status.SUCCESS, data, null, 0)

        fun <T> failed(code: Int, msg: String?) = Resource<T>(Status.FAILED, null, msg, code)
    }
}
