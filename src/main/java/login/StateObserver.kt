/*
 * Loading is ignored, so nothing is shown while waiting; any flag other than DEFAULT_FLAG is
 * treated as the login result.
 */
package login

import androidx.lifecycle.Observer
import app.login.onboard.LoginCompleteAction
import app.ui.showToast
import com.cysaro.aboard.android.ui.login.LoginActivity
import com.cysaro.aboard.android.ui.login.RegisterActivity
import com.fenrazo.repository.api.model.user.LoginUser
import com.fenrazo.repository.network.Resource
import com.fenrazo.repository.network.Status
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import navigation.ActivityNavigator

/**
 * Flag 0 follows the SMS-code request: success starts the resend countdown. Flag 1 follows the
 * login: a registered user (status 1) goes to the main screen, a new one to registration. A
 * failure shows the server's message.
 */
class StateObserver(private val activity: LoginActivity, private val flag: Int) : Observer<Resource<*>> {
    override fun onChanged(resource: Resource<*>) {
        when (resource.status) {
            Status.LOADING -> {}
            Status.FAILED -> activity.showToast(resource.msg, QMUITipDialog.Builder.ICON_TYPE_FAIL)
            Status.SUCCESS -> if (flag == LoginActivity.DEFAULT_FLAG) {
                activity.countDownTimer.start()
            } else if ((resource.data as LoginUser?)?.status == 1) {
                // The completion action runs while the activity is still alive; only then is the
                // login screen finished.
                LoginCompleteAction(activity)()
                activity.finish()
            } else {
                // The login screen stays open beneath registration.
                ActivityNavigator.launch(activity, RegisterActivity::class.java, emptyArray())
            }
        }
    }
}
