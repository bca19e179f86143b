/*
 * Holds the onboarding form values (nickname, gender, birthday, avatar and message) for screens
 * that share this view model, plus a status stream that switchMap derives from statusData.
 */
package app.login.onboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.dispatch.SwitchMapper
import com.fenrazo.repository.repos.user.LoginRepository

@Suppress("unused")
class LoginViewModel2 : ViewModel() {
    val repository: LoginRepository by lazy(LoginRepositoryFactory)
    val statusData: MutableLiveData<Int> = MutableLiveData()
    val statusLiveData: LiveData<Int> by lazy { Transformations.switchMap(statusData, SwitchMapper(this)) }
    var nickname: String? = null
    var gender: Int? = null
    var birthday: String? = null
    var avatar: String? = null
    var message: String? = null

    /**
     * The companion object is the lazy initializer for repository, so a LoginRepository is
     * constructed only when that property is first read.
     */
    companion object LoginRepositoryFactory : Function0<LoginRepository> {
        override fun invoke(): LoginRepository {
            return LoginRepository()
        }
    }
}
