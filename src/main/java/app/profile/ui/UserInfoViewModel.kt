package app.profile.ui

import app.profile.transform.UserInfoTransform
import com.fenrazo.repository.repos.user.UserRepository
import s1.a0_2
import s1.g0_2
import s1.h0_2

/**
 * 个人用户信息UI类
 */
class UserInfoViewModel : h0_2() {


    private val userRepository by lazy { UserRepository() }

    val liveData: a0_2<Int> by lazy { a0_2<Int>() }
    /**
     * dataFlow derives from liveData through UserInfoTransform; both are created on first access.
     */
    val dataFlow by lazy { g0_2.b(liveData, UserInfoTransform(this)) }

    var userKey: String? = null


}
