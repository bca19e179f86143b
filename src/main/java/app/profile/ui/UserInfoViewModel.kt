/*
 * Holds the user repository and an Int trigger: each new value of liveData goes through switchMap
 * to UserInfoTransform, and dataFlow follows the LiveData it returns.
 */
package app.profile.ui

import app.profile.transform.UserInfoTransform
import com.fenrazo.repository.repos.user.UserRepository
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

/**
 * 个人用户信息UI类
 */
class UserInfoViewModel : ViewModel() {


    val userRepository by lazy { UserRepository() }

    val liveData: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    val dataFlow by lazy { Transformations.switchMap(liveData, UserInfoTransform(this)) }

    var fieldValue: String? = null


}
