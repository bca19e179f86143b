/*
 * Registration screen that only applies window insets and shows progress dialogs driven by the
 * view model's status stream. The form content comes from BaseFormActivity together with the
 * NicknameInputFragment binding annotation. A companion helper formats a step counter out of four.
 */
package com.cysaro.aboard.android.ui.login

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import androidx.activity.viewModels
import observers.ProgressDialogObserver
import base.BaseFormActivity
import app.login.onboard.LoginViewModel2
import app.login.onboard.NicknameInputFragment
import annotations.PresenterBinding
import insets.WindowInsetsHelper

@PresenterBinding(NicknameInputFragment::class)
class RegisterActivity : BaseFormActivity() {

    val viewModel: LoginViewModel2 by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowInsetsHelper.applyWindowInsets(this)

        viewModel.statusLiveData.observe(this, ProgressDialogObserver(this))
    }

    companion object {
        const val DEFAULT_FLAG = 0
        /**
         * Builds "progress/4" with only the number styled. For example, 2 gives "2/4", with "2" at
         * 18 dp in black and "/4" in the default style.
         */
        fun formatProgressText(progress: Int): CharSequence = SpannableStringBuilder().apply {
            val content = progress.toString()
            val tags = arrayOf<Any>(
                AbsoluteSizeSpan(18, true),
                ForegroundColorSpan(Color.BLACK)
            )
            val spanned = SpannableStringBuilder(content)
            for (tag in tags) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the spans from growing over text added at their
                // edges, so the appended "/4" stays unstyled.
                spanned.setSpan(tag, 0, spanned.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            append(spanned)
            append("/4")
        }
    }
}
