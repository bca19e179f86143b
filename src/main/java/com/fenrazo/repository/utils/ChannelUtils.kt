/*
 * Reads APP_CHANNEL from the app's manifest metadata once, on first access, and falls back to
 * Official when the key is absent.
 */
package com.fenrazo.repository.utils

import android.content.pm.PackageManager
import com.fenrazo.repository.BaseApplication

object ChannelUtils {
    val channel by lazy {
        BaseApplication.context.packageManager.getApplicationInfo(
            BaseApplication.context.packageName,
            PackageManager.GET_META_DATA
        ).metaData.get("APP_CHANNEL")?.toString() ?: "Official"
    }
}
