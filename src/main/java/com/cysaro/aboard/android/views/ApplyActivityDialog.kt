/*
 * Wraps an AppCompatDialog around dialog_apply_activity. The constructor inflates the content,
 * puts its views into a SearchBarBinding, and sizes the content to match the window. Submit is the
 * only path that calls onApply: it closes the dialog and passes the trimmed text. Tapping outside
 * cancels without calling onApply.
 */
package com.cysaro.aboard.android.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatEditText
import app.ui.layout.SearchBarBinding
import com.cysaro.aboard.android.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import util.Views
import util.setOnSingleClickListener

/** Asks for the message of a join application; submit hands the typed text to [onApply] and closes. */
class ApplyActivityDialog(context: Context, private val onApply: (String) -> Unit) {
    private val dialog: AppCompatDialog
    private val binding: SearchBarBinding

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_apply_activity, null, false)
        // SearchBarBinding's slots take the submit button, the input field and the icon; a missing
        // id or wrong view type fails these casts here.
        binding = SearchBarBinding(
            contentView as FrameLayout,
            Views.findChildView(contentView, R.id.button_submit) as QMUIRoundButton,
            Views.findChildView(contentView, R.id.edit_content) as AppCompatEditText,
            Views.findChildView(contentView, R.id.icon) as ImageView
        )
        dialog = AppCompatDialog(context, R.style.PrivacyDialog_Default).apply {
            setContentView(contentView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            setCanceledOnTouchOutside(true)
        }
        binding.submitButton.setOnSingleClickListener {
            // The dialog closes before onApply runs, so the callback can start other UI without
            // the dialog on top.
            dialog.dismiss()
            // Null text becomes "" and whitespace is trimmed, so "  hi " is passed as "hi" and
            // blank input as "".
            onApply(binding.inputField.text?.toString().orEmpty().trim())
        }
    }

    fun show() {
        dialog.show()
    }
}
