/*
 * Holds the settings screen state: four fixed rows without buttons, a flag, and LiveData pairs for
 * the logout and unregister requests.
 */
package app.player

import com.fenrazo.repository.repos.user.UserRepository
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

class SettingViewModel : ViewModel() {
    val settingItems = listOf(SettingAdapter.SettingItem("意见与反馈", false), SettingAdapter.SettingItem("关于我们", false), SettingAdapter.SettingItem("用户协议", false), SettingAdapter.SettingItem("隐私政策", false))
    var clearAccountInfo = false
    val userRepository by lazy { UserRepository() }

    val logoutSource = MutableLiveData<Boolean>()
    val logoutState by lazy {
        // switchMap runs LogoutRequestFunction on each new logoutSource value and follows the
        // LiveData it returns. The second argument is 0 here and 1 for unregisterState.
        Transformations.switchMap(logoutSource, LogoutRequestFunction(this, 0))
    }
    val unregisterSource by lazy { MutableLiveData<Any?>() }
    val unregisterState by lazy {
        Transformations.switchMap(unregisterSource, LogoutRequestFunction(this, 1))
    }
}
