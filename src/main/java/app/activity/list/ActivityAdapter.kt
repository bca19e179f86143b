/*
 * Shows activity models in a RecyclerView, one row each with the activity name, the sponsor's user
 * name after an "@", and a cover image. onCreateViewHolder inflates the row layout and looks up
 * its three child views, throwing if any is absent. onBindViewHolder fills those views and sends
 * row clicks to the listener. DIFF_CALLBACK lets ListAdapter match rows by activityId and redraw a
 * row only when its name, cover page or sponsor user name changes.
 */
package app.activity.list

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.layout.AvatarBinding
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import util.setOnSingleClickListener
import com.cysaro.aboard.android.R
import com.fenrazo.repository.api.model.activity.ActivityModel
import com.fenrazo.repository.utils.ImageUrlUtils
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

/**
 * 活动列表适配器（使用 DiffUtil）。
 */
class ActivityAdapter(
    val listener: OnActivityClickListener,
) : ListAdapter<ActivityModel, ActivityAdapter.ActivityViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_simple_activity, parent, false)
        // 记录第一个缺失的视图 ID，用于异常信息
        var missingId = R.id.image_cover
        val imageCover = ViewBindings.findChildViewById<QMUIRadiusImageView>(view, R.id.image_cover)
        if (imageCover != null) {
            // Because missingId is moved forward before each lookup, it always names the view that
            // failed, so a missing text_user_name is reported as text_user_name and not as
            // image_cover.
            missingId = R.id.text_activity_name
            val textActivityName = ViewBindings.findChildViewById<TextView>(view, R.id.text_activity_name)
            if (textActivityName != null) {
                missingId = R.id.text_user_name
                val textUserName = ViewBindings.findChildViewById<TextView>(view, R.id.text_user_name)
                if (textUserName != null) {
                    val binding = AvatarBinding(view as ConstraintLayout, imageCover, textActivityName, textUserName, 1)
                    return ActivityViewHolder(binding)
                }
            }
        }
        // Reached only when one of the three lookups returned null, and the ID is turned into its
        // full package:id/name resource string.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: ActivityViewHolder, position: Int) {
        val model = getItem(position) ?: return
        holder.binding.nameView.text = model.activityName
        // A null sponsorUser is not filtered out, so the row then shows "@null".
        holder.binding.subtitleView.text = "@${model.sponsorUser?.userName}"

        // 加载封面图，无地址时清空
        model.getCoverUrl()?.let { coverUrl ->
            Glide.with(holder.binding.avatarView)
                .load(ImageUrlUtils.processUrl(coverUrl))
                .into(holder.binding.avatarView)
        } ?: run {
            // Clearing the image matters because holders are recycled, and without it a row with
            // no cover would keep the cover from the previous item.
            holder.binding.avatarView.setImageDrawable(null)
        }

        // 项目点击监听
        holder.binding.root.setOnSingleClickListener {
            // The model is captured at bind time, but the position is read at click time, so it
            // follows later moves and may be RecyclerView.NO_POSITION once the row is removed.
            listener.onItemClick(model, holder.bindingAdapterPosition)
        }
    }

    /**
     * ViewHolder 持有列表项的视图绑定。
     */
    inner class ActivityViewHolder(val binding: AvatarBinding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * DiffUtil 差异计算回调。
         * 比较逻辑：ID（activityId）相同 + 关键字段相同 → 无需更新
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ActivityModel>() {
            override fun areItemsTheSame(oldItem: ActivityModel, newItem: ActivityModel): Boolean {
                return oldItem.activityId == newItem.activityId
            }

            // Changes to any field not compared here do not rebind a visible row.
            override fun areContentsTheSame(oldItem: ActivityModel, newItem: ActivityModel): Boolean {
                // 比较名称、封面页与发起人用户名
                return oldItem.activityName == newItem.activityName
                    && oldItem.activityCoverPage == newItem.activityCoverPage
                    && oldItem.sponsorUser?.userName == newItem.sponsorUser?.userName
            }
        }
    }
}
