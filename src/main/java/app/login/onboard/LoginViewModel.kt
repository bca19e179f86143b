/*
 * Holds two request streams: each new value of phoneInput or codeInput re-runs a switchMap through
 * LoginSwitchFunction, which is given this ViewModel and the flag 1 or 0. Both states and the
 * repository are created lazily, on first access.
 */
package app.login.onboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.fenrazo.repository.repos.user.LoginRepository

class LoginViewModel : ViewModel() {

    val repository: LoginRepository by lazy { LoginRepository() }

    val phoneInput = MutableLiveData<String>()

    val phoneState by lazy { Transformations.switchMap(phoneInput, LoginSwitchFunction(this, 1)) }

    val codeInput = MutableLiveData<Pair<String, String>>()

    val codeState by lazy { Transformations.switchMap(codeInput, LoginSwitchFunction(this, 0)) }
}
