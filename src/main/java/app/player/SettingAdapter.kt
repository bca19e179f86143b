/*
 * Binds setting rows to a RecyclerView. Each row shows either a label with a button or a label
 * with a "more" icon. Rows are inflated from item_setting, and their views are bound by hand into
 * ItemSettingBinding. Clicks go to the SettingItemListener with the item and its adapter position.
 * The shared diffCallback lets ListAdapter match rows by label and redraw a row when any of its
 * fields differs.
 */
package app.player

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import util.setOnSingleClickListener as onClickDebounced
import util.setVisible
import app.ui.layout.ItemSettingBinding
import com.cysaro.aboard.android.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class SettingAdapter(
    val listener: SettingItemListener
) : ListAdapter<SettingAdapter.SettingItem, RecyclerView.ViewHolder>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_setting, parent, false)
        // Each required child is looked up in turn; the first one missing is reported.
        var missingId = R.id.button
        val button = ViewBindings.findChildViewById<QMUIRoundButton>(view, R.id.button)
        if (button != null) {
            missingId = R.id.icon_more
            val iconMore = ViewBindings.findChildViewById<ImageView>(view, R.id.icon_more)
            if (iconMore != null) {
                missingId = R.id.text_label
                val textLabel = ViewBindings.findChildViewById<TextView>(view, R.id.text_label)
                if (textLabel != null) {
                    val binding = ItemSettingBinding(view as ConstraintLayout, button, iconMore, textLabel)
                    return SettingViewHolder(binding)
                }
            }
        }
        // Reached when any lookup returns null, and missingId then names that view. Example: if
        // button is found but icon_more is absent, icon_more is reported.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder returns only SettingViewHolder or throws, so this cast holds.
        val viewHolder = holder as SettingViewHolder
        getItem(position)?.let { item ->
            viewHolder.binding.textLabel.text = item.label
            if (item.showButton) {
                viewHolder.binding.button.setVisible(true)
                viewHolder.binding.iconMore.setVisible(false)
                viewHolder.binding.button.text = item.buttonText
                // Theme 1, the default, gives a black button with white text. Any other value
                // gives a white button with black text.
                viewHolder.binding.button.setBackgroundColor(
                    if (item.buttonTheme == 1) Color.BLACK else Color.WHITE
                )
                viewHolder.binding.button.setTextColor(
                    if (item.buttonTheme == 1) Color.WHITE else Color.BLACK
                )
                // bindingAdapterPosition is read inside the lambda, so it reflects the position at
                // click time, not at bind time.
                viewHolder.binding.button.onClickDebounced { listener.onButtonClick(item, viewHolder.bindingAdapterPosition) }
                // A recycled row drops the row click it had without a button.
                viewHolder.binding.root.setOnClickListener(null)
            } else {
                viewHolder.binding.button.setVisible(false)
                viewHolder.binding.iconMore.setVisible(true)
                // This row click replaces any earlier one. The hidden button keeps whatever
                // listener an earlier bind gave it.
                viewHolder.binding.root.onClickDebounced { listener.onItemClick(item, viewHolder.bindingAdapterPosition) }
            }
        }
    }

    inner class SettingViewHolder(val binding: ItemSettingBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The fields are mutable, and data-class equality compares all four, which areContentsTheSame
     * depends on.
     */
    data class SettingItem(
        var label: String,
        var showButton: Boolean,
        var buttonText: String? = null,
        var buttonTheme: Int = 1
    )

    interface SettingItemListener {
        fun onItemClick(item: SettingItem, position: Int)
        fun onButtonClick(item: SettingItem, position: Int)
    }

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<SettingItem>() {
            override fun areContentsTheSame(oldItem: SettingItem, newItem: SettingItem): Boolean {
                return oldItem == newItem
            }

            // Two rows with the same label count as the same item, even if their other fields
            // differ.
            override fun areItemsTheSame(oldItem: SettingItem, newItem: SettingItem): Boolean {
                return oldItem.label == newItem.label
            }
        }
    }
}
