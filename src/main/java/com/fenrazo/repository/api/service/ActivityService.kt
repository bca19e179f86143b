/*
 * Declares the Retrofit endpoints for activities: paged and filtered listing, detail lookups by
 * activity id or by chat group id, tabs and tags, publishing, joining and leaving, per-user lists,
 * auditing and reporting. Reads send their arguments as GET query parameters, and writes send
 * form-encoded POST fields. Each call is a suspend function whose result comes wrapped in
 * ApiResponse. Both publish and tags take a tabName string.
 */
package com.fenrazo.repository.api.service

import com.fenrazo.repository.api.model.ApiResponse
import com.fenrazo.repository.api.model.PageList
import com.fenrazo.repository.api.model.activity.ActivityModel
import com.fenrazo.repository.api.model.activity.ActivityTab
import com.fenrazo.repository.api.model.activity.ActivityTipInfo
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ActivityService {
    /**
     * Retrofit drops a query parameter whose value is null, so a city, startTime or endTime left
     * at null is not sent at all. Paging defaults to page 1 with 10 items per page.
     */
    @GET("activity/list")
    suspend fun activityList(
        //活动分类
        @Query("tabId")
        tabId: String ?= "9",
        @Query("city")
        city: String? = null,
        @Query("startTime")
        startTime: String? = null,
        @Query("endTime")
        endTime: String? = null,
        @Query("page")
        page: Int = 1,
        @Query("pageSize")
        pageSize: Int = 10
    ): ApiResponse<PageList<ActivityModel>>

    @GET("activity/detail")
    suspend fun activityDetail(
        @Query("activityId")
        activityId: String
    ): ApiResponse<ActivityModel>

    /**
     * Finds the activity tied to a chat group by that group's Tencent id instead of by the
     * activity id.
     */
    @GET("activity/getActivityByTencentGroupId")
    suspend fun getActivityInfoByTencentGroupId(@Query("tencentGroupId")
                  tencentGroupId : String ): ApiResponse<ActivityModel>

    @GET("activity/tabs")
    suspend fun loadTabs():ApiResponse<List<ActivityTab>>

    /**
     * Latitude and longitude default to null, and Retrofit then leaves them out of the form.
     * joinType and inviteLimit are always sent, as 0 unless the caller gives other values.
     */
    @FormUrlEncoded
    @POST("activity/publish")
    suspend fun publish(
        @Field("title")
        title : String,
        @Field("desc")
        desc : String,
        @Field("tips")
        tips : String,
        @Field("cover")
        cover : String,
        @Field("startTime")
        startTime : String,
        @Field("city")
        city :String,
        @Field("address")
        address : String,
        @Field("latitude")
        latitude : Double? = null,
        @Field("longitude")
        longitude : Double? = null,
        @Field("userLimit")
        userLimit : Int,
        @Field("amount")
        amount : Int,
        @Field("payWay")
        payWay :Int,
        @Field("flagContent")
        flagContent : String,
        @Field("joinType")
        joinType : Int = 0,
        @Field("tabName")
        tabName: String,
        @Field("inviteLimit")
        inviteLimit : Int = 0
    ) : ApiResponse<ActivityModel>

    /**
     * Posts only the activity id, and the Boolean in the response carries the result. leftActivity
     * below has the same shape.
     */
    @FormUrlEncoded
    @POST("activity/join")
    suspend fun joinActivity(
        @Field("activityId")
        activityId: String
    ):ApiResponse<Boolean>

    @FormUrlEncoded
    @POST("activity/left")
    suspend fun leftActivity(
        @Field("activityId")
        activityId: String
    ):ApiResponse<Boolean>

    @GET("activity/weeklyActivities")
    suspend fun weeklyActivity(
        @Query("userId")
        userId: String
    ):ApiResponse<List<ActivityModel>>

    /**
     * Paged in the same way as activityList, defaulting to page 1 of 10 entries.
     */
    @GET("activity/joinedActivities")
    suspend fun userJoinedActivities(
        @Query("userId")
        userId: String,
        @Query("page")
        page: Int = 1,
        @Query("pageSize")
        pageSize: Int = 10
    ):ApiResponse<PageList<ActivityModel>>

    @GET("activity/tags")
    suspend  fun tags(
        @Query("tabName")
        tabName: String
    ):ApiResponse<List<ActivityTipInfo>>

    /**
     * Sends a status for one user within one activity. The status is a plain Int that is not
     * checked on the client.
     */
    @FormUrlEncoded
    @POST("activity/audit")
    suspend fun auditActivity(
        @Field("activityId")
        activityId: String,
        @Field("userId")
        userId: String,
        @Field("status")
        status: Int
    ):ApiResponse<Boolean>

    /**
     * The body type is Any, so callers can rely only on the ApiResponse wrapper itself.
     */
    @FormUrlEncoded
    @POST("activity/report")
    suspend fun report(
        @Field("activityId")
        activityId: String,
        @Field("reportType")
        reportType: Int
    ): ApiResponse<Any>
}
