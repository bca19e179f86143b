/*
 * Wraps the activity endpoints of ActivityService so that callers observe each request as a
 * LiveData of Resource instead of calling the service directly. Every method follows the same
 * path: its arguments go into one service call inside the block given to resourceLiveData, and the
 * LiveData it returns is what the caller observes. Only publish reshapes its arguments first. The
 * one piece of shared state is the service, built on first use and reused by all methods. No call
 * order is required.
 */
package com.fenrazo.repository.repos.activity

import androidx.lifecycle.LiveData
import com.fenrazo.repository.api.model.activity.ActivityModel
import com.fenrazo.repository.api.model.activity.ActivityTab
import com.fenrazo.repository.api.model.activity.ActivityTipInfo
import com.fenrazo.repository.api.service.ActivityService
import com.fenrazo.repository.network.RETROFIT
import com.fenrazo.repository.network.Resource
import com.fenrazo.repository.network.resourceLiveData

/**
 * Keeps no per-request state; each method call invokes resourceLiveData anew, so one instance can
 * serve many screens.
 */
class ActivityRepository {

    /**
     * Kotlin's lazy is synchronized by default, so the service is created once on first access
     * even if several calls race; later calls reuse it.
     */
    private val activityService: ActivityService by lazy {
        RETROFIT.create(ActivityService::class.java)
    }

    /**
     * 活动列表
     */
    fun weeklyActivity(userId: String) =
        resourceLiveData {
            // The return type is left to inference from resourceLiveData, unlike the other
            // methods, which declare theirs.
            activityService.weeklyActivity(userId)
        }

    /**
     * 活动分类
     */
    fun loadTabs(): LiveData<Resource<List<ActivityTab>?>> =
        resourceLiveData {
            activityService.loadTabs()
        }

    /**
     * 活动详情
     */
    fun detail(activityId: String): LiveData<Resource<ActivityModel?>> =
        resourceLiveData {
            // Looks the activity up by its own id, whereas activityInfo finds it through a chat
            // group id.
            activityService.activityDetail(activityId)
        }

    /**
     * 发布活动
     */
    fun publish(
        title: String,
        desc: String?,
        tips: String?,
        cover: String?,
        startTime: String?,
        city: String?,
        address: String?,
        latitude: Double? = null,
        longitude: Double? = null,
        userLimit: Int,
        amount: Int,
        payWay: Int,
        flagContent: String?,
        joinType: Int = 0,
        tabName: String?
    ): LiveData<Resource<ActivityModel?>> = resourceLiveData {
        // Coordinates default to null and joinType to 0 when callers omit them; absent texts go
        // out empty.
        activityService.publish(
            title = title,
            desc = desc.orEmpty(),
            tips = tips.orEmpty(),
            cover = cover.orEmpty(),
            startTime = startTime.orEmpty(),
            city = city.orEmpty(),
            address = address.orEmpty(),
            latitude = latitude,
            longitude = longitude,
            userLimit = userLimit,
            amount = amount,
            payWay = payWay,
            flagContent = flagContent.orEmpty(),
            joinType = joinType,
            tabName = tabName.orEmpty()
        )
    }

    /**
     * 加入活动
     */
    fun join(activityId: String): LiveData<Resource<Boolean?>> =
        resourceLiveData {
            // Both join and left pass the Boolean? outcome through as is; the repository does not
            // interpret it.
            activityService.joinActivity(activityId)
        }

    /**
     * 退出活动
     */
    fun left(activityId: String): LiveData<Resource<Boolean?>> =
        resourceLiveData {
            activityService.leftActivity(activityId)
        }

    /**
     * 根据腾讯群聊id，获取活动
     */
    fun activityInfo(tencentGroupId: String): LiveData<Resource<ActivityModel?>> =
        resourceLiveData {
            activityService.getActivityInfoByTencentGroupId(tencentGroupId)
        }

    /**
     * 获取活动标签
     */
    fun loadActivityTags(tabName: String): LiveData<Resource<List<ActivityTipInfo>?>> =
        resourceLiveData {
            activityService.tags(tabName)
        }

    /**
     * 活动申请审核
     */
    fun audit(activityId: String, userId: String, status: Int): LiveData<Resource<Boolean?>> =
        resourceLiveData {
            // Named arguments keep the two String ids apart, since swapping activityId and userId
            // would still compile.
            activityService.auditActivity(activityId = activityId, userId = userId, status = status)
        }

    /**
     * 举报活动
     */
    fun report(activityId: String, reportType: Int): LiveData<Resource<Any?>> = resourceLiveData {
        // The payload type is Any?, so observers get no typed result from a report.
        activityService.report(activityId, reportType)
    }

    companion object {
        /**
         * A compile-time constant fixed to false, so any check against it can be resolved when
         * compiling.
         */
        const val showTestContent = false
    }
}
