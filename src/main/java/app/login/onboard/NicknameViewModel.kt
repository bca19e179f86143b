/*
 * Holds the nickname submitted from the nickname screen and exposes a derived stream that
 * switchMap rebuilds each time a new name is set.
 */
package app.login.onboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.dispatch.SwitchMapper
import com.fenrazo.repository.repos.user.LoginRepository

@Suppress("unused")
class NicknameViewModel : ViewModel() {
    val repository: LoginRepository by lazy(NicknameRepositoryFactory)
    private val nickname: MutableLiveData<String> = MutableLiveData()
    val nicknameLiveData: LiveData<String> by lazy { Transformations.switchMap(nickname, SwitchMapper(this)) }

    fun setNickname(name: String) {
        // Assigning value must happen on the main thread; the click handler that calls this runs
        // there.
        nickname.value = name
    }

    companion object NicknameRepositoryFactory : Function0<LoginRepository> {
        override fun invoke(): LoginRepository {
            return LoginRepository()
        }
    }
}
