/*
 * Holds one activity's fields as mutable data with defaults and derives display values from them:
 * the first address segment, cover and media URLs passed through ImageUrlUtils, per-user flag
 * text, membership, a friend count and a price label. Every helper reads the current field values
 * on each call, so changing a field changes the next result.
 */
package com.fenrazo.repository.api.model.activity

import com.fenrazo.repository.api.model.user.UserModel
import com.fenrazo.repository.utils.ImageUrlUtils
import java.util.Date

data class ActivityModel(
    var activityId: String = "",
    var activityName: String? = null,
    var activityCity: String? = null,
    var activityAddress: String? = null,
    var activityStartTime: Date? = null,
    var activityAmount: String? = null,
    var activityType: Int = 0,
    var activityMaxNums: Int = 0,
    var activityJoinType: Int = 0,
    var activityDescribe: String? = null,
    var activityCoverPage: String? = null,
    var sponsorId: String? = null,
    var activityTips: String? = null,
    var activityMedia: String? = null,
    var activityPayWay: Int? = 1,
    var latitude: Double? = null,
    var longitude: Double? = null,
    var sponsorUser: UserModel? = null,
    var members: List<UserModel>? = null,
    var activityTags: List<ActivityTab>? = null,
    var flagContents: List<FlagContent>? = null,
    var tencentGroupId: String? = null,
    var visibleInTest: Int = 0,
    var status: Int = 0
) {

    fun getAddressText(): String? {
        // Keeps only the text before the first comma: "Park,Gate 2" gives "Park", and an address
        // with no comma is returned whole.
        return activityAddress?.split(",")?.firstOrNull()
    }

    fun getCoverUrl(): String? {
        // A blank cover gives null, and processUrl is not called.
        return activityCoverPage?.takeIf { it.isNotBlank() }?.let {
            ImageUrlUtils.processUrl(it)
        }
    }

    fun getMediaList(): List<String> {
        // Blank media gives an empty list, not one processed empty URL.
        return activityMedia?.takeIf { it.isNotBlank() }?.split(",")?.map { 
            ImageUrlUtils.processUrl(it) 
        } ?: emptyList()
    }

    fun getFlagContent(userId: String): String? {
        // If several entries share a userId, the first one wins; no match gives null.
        return flagContents?.firstOrNull { it.userId == userId }?.flagContent
    }

    fun getSponsorFlagContent(): String? {
        return sponsorId?.takeIf { it.isNotBlank() }?.let { getFlagContent(it) }
    }

    fun getFriendsCount(): Int {
        // Counts only members with both guanZhu and isFans set; a null list gives 0.
        return members?.count { it.guanZhu && it.isFans } ?: 0
    }

    fun getAmountInt(): Int {
        // Non-integer text such as "12.5" or "" gives 0.
        return activityAmount?.toIntOrNull() ?: 0
    }

    fun isMember(userId: String): Boolean {
        return members?.any { it.userId == userId } ?: false
    }

    fun needApply(): Boolean {
        return activityJoinType == 1
    }

    fun getAmountText(): String {
        val amount = getAmountInt()
        // An amount of "30" with pay way 3 gives "¥30/人   男生AA"; pay way null or 1 uses the
        // fallback label.
        return "¥$amount/人   ${
            when (activityPayWay) {
                2 -> "我请客"
                3 -> "男生AA"
                4 -> "女生AA"
                else -> "所有人AA"
            }
        }"
    }
}
