/*
 * Wraps UserService calls in resourceLiveData for login, registration, SMS sending and nickname
 * validation. Login and registration also pass a response callback. It stores the user id, Tencent
 * sign and avatar in UserDataStore only when the HTTP call succeeded and the body status equals 1.
 */
package com.fenrazo.repository.repos.user

import com.fenrazo.repository.api.service.UserService
import com.fenrazo.repository.datastore.UserDataStore
import com.fenrazo.repository.network.RETROFIT
import com.fenrazo.repository.network.resourceLiveData
import retrofit2.create

class LoginRepository {
    /**
     * The Retrofit service is created on first call, not at construction.
     */
    private val userService by lazy { RETROFIT.create<UserService>() }

    fun login(phone: String, code: String) = resourceLiveData({ response -> response.run {
        data?.let {
            // A failed response, a null body or any other status leaves the stored user data
            // unchanged.
            if (!isSuccessful || it.status != 1) return@let
            UserDataStore.updateUserId(it.userId)
            UserDataStore.updateTencentSign(it.userSign)
            UserDataStore.updateAvatar(it.avatarUrl)
        }
    } }) {
        userService.auth(phone, code)
    }

    fun register(username: String?, birthday: String?, avatar: String?, gender: Int?) =
        resourceLiveData({ response -> response.run {
            data?.let {
                if (!isSuccessful || it.status != 1) return@let
                UserDataStore.updateUserId(it.userId)
                UserDataStore.updateTencentSign(it.userSign)
                UserDataStore.updateAvatar(it.avatarUrl)
            }
        } }) {
            // Null profile fields are sent as empty strings, while gender is passed through as is.
            userService.register(username.orEmpty(), avatar.orEmpty(), birthday.orEmpty(), gender)
        }

    /**
     * No response callback is passed here, so nothing is written to UserDataStore.
     */
    fun sendSms(phone: String) = resourceLiveData { userService.sendSms(phone) }

    fun validNickname(nickname: String) = resourceLiveData { userService.validNickname(nickname) }
}
