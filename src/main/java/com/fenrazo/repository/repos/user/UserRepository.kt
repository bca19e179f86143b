/*
 * Wraps each user-related server call in resourceLiveData and returns whatever that produces, all
 * through one lazily created service. Only detail also reacts to the response, refreshing the
 * stored avatar when it describes the current user.
 */
package com.fenrazo.repository.repos.user

import com.fenrazo.repository.api.model.ApiResponse
import com.fenrazo.repository.api.model.user.UserModel
import com.fenrazo.repository.api.service.UserService
import com.fenrazo.repository.datastore.UserDataStore
import com.fenrazo.repository.network.RETROFIT
import com.fenrazo.repository.network.resourceLiveData

class UserRepository {

    /**
     * Created from RETROFIT on first use, then shared by every method below.
     */
    private val userService: UserService by lazy {
        RETROFIT.create(UserService::class.java)
    }

    /**
     * The first lambda inspects the typed ApiResponse, while the trailing lambda makes the
     * request.
     */
    fun detail(userId: String) =
        resourceLiveData({ response: ApiResponse<UserModel> ->
            if (response.isSuccessful) {
                // When the loaded profile is the signed-in user's own, refresh the stored avatar
                if (response.data?.userId == UserDataStore.getCurrentUserId()) {
                    UserDataStore.updateAvatar(response.data?.avatar)
                }
            }
        }) { userService.detail(userId) }

    /**
     * Like the calls below, this passes only the request and adds no response handling.
     */
    fun logout() = resourceLiveData { userService.logout() }

    fun report(userId: String, reportType: Int) = resourceLiveData { userService.report(userId, reportType) }

    fun toggleFollow(userId: String) = resourceLiveData { userService.toggleFollow(userId) }

    fun unregister() = resourceLiveData { userService.unregister() }

    /**
     * This only sends the avatar to the server and leaves the avatar held in UserDataStore
     * unchanged.
     */
    fun updateAvatar(avatar: String) = resourceLiveData { userService.updateAvatar(avatar) }

    fun updateBirthday(birthday: String) = resourceLiveData { userService.updateBirthday(birthday) }

    fun updateCollege(college: String) = resourceLiveData { userService.updateCollege(college) }

    fun updateDefinition(definition: String) = resourceLiveData { userService.updateDefinition(definition) }

    /**
     * A null list is sent empty, otherwise the entries are joined with commas, so ["a.jpg",
     * "b.jpg"] is sent as "a.jpg,b.jpg".
     */
    fun updateGallery(list: List<String>?) =
        resourceLiveData { userService.updateGallery(list?.joinToString(",").orEmpty()) }

    fun updateName(name: String) = resourceLiveData { userService.updateName(name) }

}
