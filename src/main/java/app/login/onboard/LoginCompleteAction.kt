/*
 * A no-argument function object that, when invoked, starts MainActivity from the held
 * LoginActivity.
 */
package app.login.onboard

import com.cysaro.aboard.android.ui.login.LoginActivity
import com.cysaro.aboard.android.ui.main.MainActivity

class LoginCompleteAction(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        MainActivity.start(activity)
    }
}
