package app.profile.ui

import app.profile.transform.UserInfoTransform
import com.fenrazo.repository.repos.user.UserRepository
import androidx.lifecycle.MutableLiveData as a0_2
import androidx.lifecycle.Transformations as g0_2
import androidx.lifecycle.ViewModel as h0_2

/**
 * 个人用户信息UI类
 */
class UserInfoViewModel : h0_2() {


    val userRepository by lazy { UserRepository() }

    val liveData: a0_2<Int> by lazy { a0_2<Int>() }
    /**
     * dataFlow derives from liveData through UserInfoTransform; both are created on first access.
     */
    val dataFlow by lazy { g0_2.switchMap(liveData, UserInfoTransform(this)) }

    var userKey: String? = null


}
