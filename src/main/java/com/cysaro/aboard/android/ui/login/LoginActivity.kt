/*
 * Builds the phone-and-SMS-code login screen. It inflates the layout, wraps its required child
 * views in a FormBinding and wires listener objects that each get this activity and reach it
 * through its public `viewModel`, `binding` and `countDownTimer`. The privacy dialog is shown
 * first, only once. The phone and code state streams from the view model are each observed with a
 * distinct flag.
 */
package com.cysaro.aboard.android.ui.login

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.cysaro.aboard.android.R
import com.cysaro.aboard.android.views.PrivacyDialog
import com.fenrazo.repository.datastore.AppDataStore
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import app.login.onboard.LoginCodeTextWatcher
import app.login.onboard.LoginPhoneTextWatcher
import app.login.onboard.LoginSubmitAction
import app.login.onboard.LoginViewModel
import app.login.onboard.PhoneSubmitAction
import app.login.onboard.ResendCountDownTimer
import login.StateObserver
import app.ui.layout.FormBinding
import base.BaseActivity
import util.Views
import util.setOnSingleClickListener
import kotlinx.coroutines.launch
import insets.WindowInsetsHelper

class LoginActivity : BaseActivity() {

    val viewModel: LoginViewModel by viewModels()

    lateinit var binding: FormBinding
    /**
     * Assigned in onCreate to a sixty-second ResendCountDownTimer and cancelled in onDestroy.
     */
    lateinit var countDownTimer: CountDownTimer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowInsetsHelper.applyEdgeToEdge(this)
        WindowInsetsHelper.applyWindowInsets(this)

        // The view is inflated without a parent and later passed to setContentView. The root must
        // be a ConstraintLayout, or the cast below throws.
        val view = layoutInflater.inflate(R.layout.activity_login, null, false)
        // Every child view of the layout is required
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // Each child is looked up by ID. A lookup that returns null throws a NullPointerException
        // naming the resource. A view found with an unexpected type fails the cast instead. The
        // argument order has to match FormBinding's constructor.
        binding =
            FormBinding(
                view as ConstraintLayout,
                Views.findChildView(view, R.id.button_enter_app) as QMUIRoundButton?
                    ?: missingView(R.id.button_enter_app),
                Views.findChildView(view, R.id.button_send_code) as TextView?
                    ?: missingView(R.id.button_send_code),
                Views.findChildView(view, R.id.edit_phone) as AppCompatEditText?
                    ?: missingView(R.id.edit_phone),
                Views.findChildView(view, R.id.edit_sms_code) as AppCompatEditText?
                    ?: missingView(R.id.edit_sms_code),
                Views.findChildView(view, R.id.icon_ju) as ImageView?
                    ?: missingView(R.id.icon_ju),
                Views.findChildView(view, R.id.label_login) as TextView?
                    ?: missingView(R.id.label_login),
                Views.findChildView(view, R.id.label_phone) as TextView?
                    ?: missingView(R.id.label_phone),
                Views.findChildView(view, R.id.text_count_down) as TextView?
                    ?: missingView(R.id.text_count_down),
                Views.findChildView(view, R.id.text_login_desc) as TextView?
                    ?: missingView(R.id.text_login_desc),
                Views.findChildView(view, R.id.text_phone_region) as TextView?
                    ?: missingView(R.id.text_phone_region),
                Views.findChildView(view, R.id.view_phone_bg)
                    ?: missingView(R.id.view_phone_bg),
            )
        setContentView(view)
        // The dialog is skipped when the activity is being recreated from saved state, so a
        // rotation does not show it again while it is still pending. It is also skipped once the
        // data store says it was accepted.
        if (savedInstanceState == null && !AppDataStore.isPrivacyShowed()) {
            PrivacyDialog(this).apply {
                setOnAccept {
                    // The store update runs in the activity's lifecycle scope, so it is cancelled
                    // if the activity is destroyed first.
                    this@LoginActivity.lifecycleScope.launch {
                        AppDataStore.updatePrivacyShow()
                    }
                }
            }.show()
        }
        // 60 * 1000L gives 60000 milliseconds. The L keeps the arithmetic in Long, which the timer
        // takes.
        countDownTimer = ResendCountDownTimer(this, 60 * 1000L)
        binding.firstInput.addTextChangedListener(LoginPhoneTextWatcher(this))
        binding.secondInput.addTextChangedListener(LoginCodeTextWatcher(this))
        binding.labelView.setOnSingleClickListener(action = PhoneSubmitAction(this))
        binding.submitButton.setOnSingleClickListener(action = LoginSubmitAction(this))
        // Both observers are bound to this activity's lifecycle. Flag 0 marks phone-state updates,
        // and flag 1 marks code-state updates.
        viewModel.phoneState.observe(this, StateObserver(this, DEFAULT_FLAG))
        viewModel.codeState.observe(this, StateObserver(this, 1))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further timer callbacks once the activity is gone.
        countDownTimer.cancel()
    }

    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * Enables submit only when both fields hold at least one character, and treats null text
         * as length 0. For example, a phone of "138" with an empty code gives 3 > 0 && 0 > 0,
         * which is false.
         */
        fun updateSubmitEnabled(activity: LoginActivity) {
            activity.binding.submitButton.isEnabled =
                (activity.binding.firstInput.text?.length ?: 0) > 0 &&
                    (activity.binding.secondInput.text?.length ?: 0) > 0
        }
    }
}
