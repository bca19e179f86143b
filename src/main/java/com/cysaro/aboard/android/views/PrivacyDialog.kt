/*
 * Builds the consent dialog once, in the constructor, and only shows it when show is called. The
 * message is the intro string followed by two tappable spans that open pages under SERVER_URL.
 * Accept runs whatever action setOnAccept stored last and then dismisses; until setOnAccept is
 * called, it only dismisses.
 */
package com.cysaro.aboard.android.views

import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import app.ui.LinkSpan
import com.cysaro.aboard.android.R
import com.fenrazo.repository.network.SERVER_URL

/**
 * Asks for consent to the user agreement and the privacy policy, each a link to its page.
 * Accepting runs the accept action; declining closes the screen that asked.
 */
class PrivacyDialog(private val context: Context) {
    private val dialog = AppCompatDialog(context, R.style.PrivacyDialog_Default)
    private var onAccept: () -> Unit = {}

    init {
        // Passing a throwaway FrameLayout as parent, without attaching to it, lets the root's
        // layout parameters resolve.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, FrameLayout(context), false)
        val color = ContextCompat.getColor(context, R.color.colorPrimary)
        val agreement = context.getString(R.string.text_user_agreement)
        val privacy = context.getString(R.string.text_privacy_policy)
        view.requireViewById<TextView>(R.id.text_message).apply {
            // Each span covers only its own appended text; with EXCLUSIVE_EXCLUSIVE, the space
            // appended after the first link stays outside it.
            text = SpannableStringBuilder(context.getString(R.string.text_privacy_message))
                .append(agreement, LinkSpan(SERVER_URL + "page/agreement", color, agreement), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append(" ")
                .append(privacy, LinkSpan(SERVER_URL + "page/privacy", color, privacy), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Without LinkMovementMethod the spans are drawn, but taps never reach them.
            movementMethod = LinkMovementMethod.getInstance()
        }
        view.requireViewById<TextView>(R.id.button_accept).setOnClickListener {
            onAccept()
            dialog.dismiss()
        }
        // With a context that isn't an Activity, declining only closes the dialog.
        view.requireViewById<TextView>(R.id.button_decline).setOnClickListener {
            dialog.dismiss()
            (context as? Activity)?.finish()
        }
        dialog.setContentView(view)
        // Back and outside taps can't close it, so only the two buttons end it.
        dialog.setCancelable(false)
    }

    fun setOnAccept(action: () -> Unit) {
        onAccept = action
    }

    fun show() = dialog.show()
}
