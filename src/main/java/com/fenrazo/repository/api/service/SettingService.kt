/*
 * Loads the current user's settings and updates the activity tab visibility flag through one
 * form-encoded POST.
 */
package com.fenrazo.repository.api.service

import com.fenrazo.repository.api.model.ApiResponse
import com.fenrazo.repository.api.model.setting.UserSetting
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface SettingService {
    @GET("user/settings")
    suspend fun loadSetting(): ApiResponse<UserSetting>

    /**
     * The visibility flag is sent as an Int field, not as a Boolean.
     */
    @FormUrlEncoded
    @POST("user/settings/activityTabVisible")
    suspend fun setActivityTabVisible(@Field("visible") visible: Int): ApiResponse<Unit>
}
