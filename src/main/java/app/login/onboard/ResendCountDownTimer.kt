/*
 * Counts down the given span in one-second ticks. Each tick shows hintView with the seconds left
 * and hides labelView; onFinish swaps them back.
 */
package app.login.onboard

import android.os.CountDownTimer
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.cysaro.aboard.android.R
import com.cysaro.aboard.android.ui.login.LoginActivity

/**
 * 重发验证码倒计时定时器
 */
class ResendCountDownTimer(
    private val activity: LoginActivity,
    millisInFuture: Long,
) : CountDownTimer(millisInFuture, 1000L) {
    override fun onFinish() {
        // isInvisible keeps the hidden view's layout space, so swapping the two views does not
        // shift the layout.
        activity.binding.hintView.isInvisible = true
        activity.binding.labelView.isVisible = true
    }

    override fun onTick(millisUntilFinished: Long) {
        activity.binding.hintView.isVisible = true
        activity.binding.labelView.isInvisible = true
        // Remaining seconds use integer division, so 59,400 ms left shows 59.
        activity.binding.hintView.text =
            activity.getString(R.string.text_btn_resend, millisUntilFinished / 1000)
    }
}
