/*
 * Shows place search results as a selectable list, one row per PoiItem with title, address and a
 * check icon. The list is replaced via submitList and diffed by poiId. Selection lives in
 * selectedPosition, which the owner sets before rebinding the affected rows itself; binding only
 * reads it to show the icon. A row tap reports the item and its current position to the
 * PoiSelectListener.
 */
package app.activitydetail

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.PoiItem
import com.cysaro.aboard.android.R
import app.ui.layout.ItemBinding
import util.Views
import com.qmuiteam.qmui.kotlin.onClick
import util.setVisible

class PoiResultAdapter(val listener: PoiSelectListener) :
    ListAdapter<PoiItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Adapter position of the checked row, or NO_POSITION for none; changing it alone redraws
     * nothing.
     */
    var selectedPosition = RecyclerView.NO_POSITION

    interface PoiSelectListener {
        fun onPoiSelected(data: PoiItem, position: Int)
    }

    inner class PoiViewHolder(val binding: ItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_geo_search_result, parent, false)
        // id of the required view being looked up, reported if it is missing
        var missingId = R.id.desc
        val descView = Views.findChildView(view, R.id.desc) as TextView?
        if (descView != null) {
            missingId = R.id.image_check
            val imageCheck = Views.findChildView(view, R.id.image_check) as ImageView?
            if (imageCheck != null) {
                missingId = com.tencent.imsdk.R.id.title
                val titleView = Views.findChildView(view, com.tencent.imsdk.R.id.title) as TextView?
                if (titleView != null) {
                    return PoiViewHolder(
                        ItemBinding(view as ConstraintLayout, titleView, imageCheck, descView)
                    )
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as PoiViewHolder

        // A null item leaves the row showing whatever it was last bound to.
        val data = getItem(position) ?: return

        with(holder.binding) {
            titleView.text = data.title
            subtitleView.text = data.adName + data.snippet

            // bindingAdapterPosition is read at bind and at click time instead of the position
            // argument, so a row shifted by a later diff still compares and reports its current
            // index.
            iconView.setVisible(vh.bindingAdapterPosition == selectedPosition)

            root.onClick {
                listener.onPoiSelected(data, vh.bindingAdapterPosition)
            }
        }
    }

    companion object {
        /**
         * Rows are matched by poiId and redrawn when PoiItem equality fails.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PoiItem>() {
            override fun areContentsTheSame(
                oldItem: PoiItem,
                newItem: PoiItem
            ): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(
                oldItem: PoiItem,
                newItem: PoiItem
            ): Boolean {
                return oldItem.poiId == newItem.poiId
            }
        }
    }
}
