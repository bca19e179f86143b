package com.fenrazo.repository.utils

import com.fenrazo.repository.network.SERVER_URL

/**
 * 图片URL工具类，统一处理图片URL拼接逻辑
 */
object ImageUrlUtils {
    // OSS基础域名
    val OSS_HOST get() = SERVER_URL

    /**
     * 活动图片URL前缀
     */
    private val ACTIVITY_URL_PREFIX get() = OSS_HOST + "image/activity/img/"

    /**
     * 普通图片URL前缀
     */
    private val DEFAULT_URL_PREFIX get() = OSS_HOST + "image/"

    /**
     * 处理活动图片URL
     * @param url 原始URL或文件名
     * @return 完整的URL
     */
    fun processActivityUrl(url: String): String {
        return when {
            url.startsWith("http://") || url.startsWith("https://") -> url
            else -> ACTIVITY_URL_PREFIX + url
        }
    }

    /**
     * 处理普通图片URL
     * @param url 原始URL或文件名
     * @return 完整的URL
     */
    fun processUrl(url: String): String {
        // Same rule as for activity URLs, but with the general image prefix.
        return when {
            url.startsWith("http://") || url.startsWith("https://") -> url
            else -> DEFAULT_URL_PREFIX + url
        }
    }
}
