/*
 * Declares the Retrofit endpoints for login, registration and account removal, and for user
 * profiles, follow relations and reports. auth takes a phone number together with a code, while
 * sendSms takes the phone number alone. auth and register both return a LoginUser. Each profile
 * update posts one form field and returns a Boolean, and the three relation lists share the same
 * page and pageSize defaults.
 */
package com.fenrazo.repository.api.service

import com.fenrazo.repository.api.model.ApiResponse
import com.fenrazo.repository.api.model.PageList
import com.fenrazo.repository.api.model.user.LoginUser
import com.fenrazo.repository.api.model.user.UserModel
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface UserService {

    @POST("login/logout")
    suspend fun logout(): ApiResponse<Unit>

    @FormUrlEncoded
    @POST("login/auth")
    suspend fun auth(
        @Field("phone") phone: String,
        @Field("code") code: String
    ): ApiResponse<LoginUser>

    @FormUrlEncoded
    @POST("login/sendCode")
    suspend fun sendSms(
        @Field("phone") phone: String
    ):ApiResponse<Any>

    /**
     * gender is nullable, and a null value leaves that field out of the form.
     */
    @FormUrlEncoded
    @POST("login/register")
    suspend fun register(
        @Field("username") username: String,
        @Field("avatar") avatar: String,
        @Field("birthday") birthday: String,
        @Field("gender") gender: Int?
    ) : ApiResponse<LoginUser>

    /**
     * Returns ApiResponse<Unit>, so the outcome of the name check can only be read from the
     * wrapper.
     */
    @FormUrlEncoded
    @POST("login/nameValid")
    suspend fun validNickname(
        @Field("username") username: String
    ) : ApiResponse<Unit>

    @POST("login/unregister")
    suspend fun unregister(): ApiResponse<Unit>

    /**
     * Fetches a signature as a plain string from the getUserSign endpoint.
     */
    @GET("login/getUserSign")
    suspend fun getTencentSign() : ApiResponse<String>

    @FormUrlEncoded
    @POST("user/updateBirthday")
    suspend fun updateBirthday(@Field("birthday")birthday: String) : ApiResponse<Boolean>

    @FormUrlEncoded
    @POST("user/updateName")
    suspend fun updateName(@Field("name")name: String) : ApiResponse<Boolean>

    /**
     * images is a single string field, so a set of images has to be packed into one value before
     * the call.
     */
    @FormUrlEncoded
    @POST("user/updateGallery")
    suspend fun updateGallery(@Field("images")images: String) : ApiResponse<Boolean>

    @FormUrlEncoded
    @POST("user/updateAvatar")
    suspend fun updateAvatar(@Field("avatar")avatar: String) : ApiResponse<Boolean>

    @GET("user/detail")
    suspend fun detail(@Query("userId")userId: String) : ApiResponse<UserModel>

    /**
     * The call takes only the target user id and no desired state, so the direction of the change
     * is left to the server.
     */
    @FormUrlEncoded
    @POST("user/toggleFollow")
    suspend fun toggleFollow(@Field("userId")userId: String) : ApiResponse<Boolean>

    /**
     * followers, fans and friends have the same shape: a user id plus page 1 and pageSize 10 by
     * default.
     */
    @GET("user/followers")
    suspend fun followers(
        @Query("userId")
        userId: String,
        @Query("page")
        page: Int = 1,
        @Query("pageSize")
        pageSize: Int = 10
    ) : ApiResponse<PageList<UserModel>>

    @GET("user/fans")
    suspend fun fans(
        @Query("userId")
        userId: String,
        @Query("page")
        page: Int = 1,
        @Query("pageSize")
        pageSize: Int = 10
    ) : ApiResponse<PageList<UserModel>>

    @GET("user/friends")
    suspend fun friends(
        @Query("userId")
        userId: String,
        @Query("page")
        page: Int = 1,
        @Query("pageSize")
        pageSize: Int = 10
    ) : ApiResponse<PageList<UserModel>>

    @FormUrlEncoded
    @POST("user/updateCollege")
    suspend fun updateCollege(
        @Field("college")college : String
    ) : ApiResponse<Boolean>

    @FormUrlEncoded
    @POST("user/updateDefinition")
    suspend fun updateDefinition(
        @Field("definition")definition : String
    ) : ApiResponse<Boolean>

    /**
     * Same form as ActivityService.report, but the report targets a user id instead of an activity
     * id.
     */
    @FormUrlEncoded
    @POST("user/report")
    suspend fun report(
        @Field("userId")userId : String,
        @Field("reportType")reportType: Int
    ): ApiResponse<Any>

}
