/*
 * Shows a cancelable dialog built from the dialog_toast layout, with its text set on each call.
 * The constructor inflates the layout, finds the icon and message views, wraps them in a
 * CaptionBinding and creates the dialog once. show then writes the caption text through that
 * binding and displays the same dialog, so one instance can be shown again and again. dismiss and
 * setOnDismissListener pass straight through to the dialog.
 */
package com.cysaro.aboard.android.views

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.cysaro.aboard.android.R
import androidx.appcompat.app.AppCompatDialog
import androidx.viewbinding.ViewBindings.findChildViewById
import app.ui.layout.CaptionBinding

class ToastDialog(context: Context) {
    private val dialog: AppCompatDialog
    private val binding: CaptionBinding

    init {
        // Inflated with no root and attachToRoot false, so the view has no parent until
        // setContentView adds it below.
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.dialog_toast, /* root = */ null, false)
        // Bind the inflated layout's child views, failing fast when one is missing.
        val icon = findChildViewById<ImageView>(contentView, R.id.icon)
            ?: throw NullPointerException(
                "Missing required view with ID: " + contentView.resources.getResourceName(R.id.icon)
            )
        val textMessage = findChildViewById<TextView>(contentView, R.id.text_message)
            ?: throw NullPointerException(
                "Missing required view with ID: " + contentView.resources.getResourceName(R.id.text_message)
            )
        // The cast requires the layout's top-level view to be a FrameLayout; any other type throws
        // ClassCastException here.
        val root = contentView as FrameLayout
        binding = CaptionBinding(root, icon, textMessage)
        dialog = AppCompatDialog(context, R.style.PrivacyDialog_Default).apply {
            // MATCH_PARENT for both width and height, so the content fills the dialog window.
            setContentView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            // Closing by back press or by a touch outside cancels the dialog, and cancelling also
            // ends in a dismiss, so the dismiss listener runs for those paths too.
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
    }

    fun dismiss() {
        dialog.dismiss()
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        dialog.setOnDismissListener(listener)
    }

    fun show(text: CharSequence) {
        binding.captionView.text = text
        dialog.show()
    }
}
