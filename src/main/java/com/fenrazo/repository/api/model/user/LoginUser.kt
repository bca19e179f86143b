package com.fenrazo.repository.api.model.user

import com.fenrazo.repository.utils.ImageUrlUtils
import com.google.gson.annotations.SerializedName

/**
 * @property userId String
 * @property userName String?
 * @property avatar String?
 * @property userSign String? 用户签名
 */
data class LoginUser(
    var userId: String,
    var userName: String?,
    @field:SerializedName("avatarPath") var avatar: String?,
    var userSign: String?,
    var status: Int
) {
    /**
     * Recomputed on every read; null when avatar is null or blank.
     */
    val avatarUrl: String?
        get() = avatar?.let {
            // Blank paths become null, so processUrl never receives them.
            if (it.isBlank()) null else ImageUrlUtils.processUrl(
                it
            )
        }
}
