package app.player

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.o_2
import androidx.recyclerview.widget.t_2
import app.ext.gone
import app.ext.onClickDebounced
import app.ext.visible
import app.ui.layout.ItemSettingBinding
import com.cysaro.aboard.android.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

/**
 * This is a diffing list adapter: rows are identified by label and compared by full equality.
 */
class SettingAdapter(
    val listener: SettingItemListener
) : t_2<SettingAdapter.SettingItem, RecyclerView.d0_2>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.d0_2 {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_setting, parent, false)
        // Each required child is looked up in turn; the first one missing is reported.
        var missingId = R.id.button
        val button = g.h_2.j(view, R.id.button) as QMUIRoundButton?
        if (button != null) {
            missingId = R.id.icon_more
            val iconMore = g.h_2.j(view, R.id.icon_more) as ImageView?
            if (iconMore != null) {
                missingId = R.id.text_label
                val textLabel = g.h_2.j(view, R.id.text_label) as TextView?
                if (textLabel != null) {
                    // The root must be a ConstraintLayout; any other root type throws
                    // ClassCastException here.
                    val binding = ItemSettingBinding(view as ConstraintLayout, button, iconMore, textLabel)
                    return SettingViewHolder(binding)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: RecyclerView.d0_2, position: Int) {
        val viewHolder = holder as SettingViewHolder
        // A null item binds nothing, so a recycled row keeps its previous contents.
        a_5.f[position]?.let { item ->
            viewHolder.binding.textLabel.text = item.label
            if (item.showButton) {
                viewHolder.binding.button.visible()
                viewHolder.binding.iconMore.gone()
                viewHolder.binding.button.text = item.buttonText
                // Theme 1 gives a black background with white text; any other value gives the
                // reverse.
                viewHolder.binding.button.setBackgroundColor(
                    if (item.buttonTheme == 1) Color.BLACK else Color.WHITE
                )
                viewHolder.binding.button.setTextColor(
                    if (item.buttonTheme == 1) Color.WHITE else Color.BLACK
                )
                // The position is read when the click happens, not at bind time, so it follows
                // moved rows; it may be -1 while the row is being removed.
                viewHolder.binding.button.onClickDebounced { listener.onButtonClick(item, viewHolder.bindingAdapterPosition) }
            } else {
                viewHolder.binding.button.gone()
                viewHolder.binding.iconMore.visible()
                // Without a button the whole row takes the click, and the arrow icon shows
                // instead.
                viewHolder.binding.root.onClickDebounced { listener.onItemClick(item, viewHolder.bindingAdapterPosition) }
            }
        }
    }

    inner class SettingViewHolder(val binding: ItemSettingBinding) : RecyclerView.d0_2(binding.root)

    /**
     * buttonText and buttonTheme are read only when showButton is true.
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
        val diffCallback = object : o_2.e_2<SettingItem>() {
            // Contents check: full data-class equality, so a change to any field rebinds the row.
            override fun a(oldItem: SettingItem, newItem: SettingItem): Boolean {
                return oldItem == newItem
            }

            // Identity check: two rows sharing a label are treated as the same item.
            override fun b(oldItem: SettingItem, newItem: SettingItem): Boolean {
                return oldItem.label == newItem.label
            }
        }
    }
}
