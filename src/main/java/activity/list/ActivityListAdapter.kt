/*
 * Binds paged ActivityModel items into activity cards. Diffing uses activityId to decide if two
 * items are the same row, and full equality to decide if a row must be rebound. onCreateViewHolder
 * looks up every required child view and throws, naming the first one missing. onBindViewHolder
 * fills in the cover, title, address, friend tip, start time, price and member count. It also
 * builds a nested horizontal avatar list whose clicks go to the same listener. A tap on a whole
 * card is handed to ActivityItemClickListener together with this adapter, the model and the
 * holder.
 */
package activity.list

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import click.ActivityItemClickListener
import com.cysaro.aboard.android.R
import com.bumptech.glide.Glide
import com.fenrazo.repository.api.model.activity.ActivityModel
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import app.ui.layout.ItemActivityBinding
import ui.ViewVisibility
import app.time.DateUtils
import java.util.Calendar

class ActivityListAdapter(
    val listener: ActivityClickListener
) : PagingDataAdapter<ActivityModel, ActivityListAdapter.ActivityViewHolder>(activityDiffCallback) {

    companion object {
        private val activityDiffCallback = object : DiffUtil.ItemCallback<ActivityModel>() {
            override fun areItemsTheSame(oldItem: ActivityModel, newItem: ActivityModel): Boolean =
                oldItem.activityId == newItem.activityId

            override fun areContentsTheSame(oldItem: ActivityModel, newItem: ActivityModel): Boolean =
                oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_activity, parent, false)
        // 依次查找子视图，记录当前查找的 id，缺失时用于异常信息
        var missingId = R.id.guideline
        // A failed lookup returns from run and falls through to the throw below. Success returns
        // from the function inside the block. If text_amount is missing, missingId was set to
        // R.id.text_amount just before its lookup, so the message names that view.
        run {
            val guideline = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline) ?: return@run
            missingId = R.id.image_cover
            val imageCover = ViewBindings.findChildViewById<QMUIRadiusImageView>(view, R.id.image_cover) ?: return@run
            missingId = R.id.label_members
            val labelMembers = ViewBindings.findChildViewById<TextView>(view, R.id.label_members) ?: return@run
            missingId = R.id.member_recycler_view
            val memberRecyclerView =
                ViewBindings.findChildViewById<RecyclerView>(view, R.id.member_recycler_view) ?: return@run
            missingId = R.id.text_activity_date
            val textActivityDate = ViewBindings.findChildViewById<TextView>(view, R.id.text_activity_date) ?: return@run
            missingId = R.id.text_activity_friend_tips
            val textActivityFriendTips =
                ViewBindings.findChildViewById<TextView>(view, R.id.text_activity_friend_tips) ?: return@run
            missingId = R.id.text_activity_name
            val textActivityName = ViewBindings.findChildViewById<TextView>(view, R.id.text_activity_name) ?: return@run
            missingId = R.id.text_amount
            val textAmount = ViewBindings.findChildViewById<TextView>(view, R.id.text_amount) ?: return@run
            missingId = R.id.text_location
            val textLocation = ViewBindings.findChildViewById<TextView>(view, R.id.text_location) ?: return@run
            // The root of item_activity must be a ConstraintLayout.
            val binding = ItemActivityBinding(
                view as ConstraintLayout, guideline, imageCover, labelMembers,
                memberRecyclerView, textActivityDate, textActivityFriendTips, textActivityName, textAmount, textLocation
            )
            return ActivityViewHolder(binding)
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: ActivityViewHolder, position: Int) {
        val binding = holder.binding
        val activityModel = getItem(position)
        // A null item, such as a placeholder row, leaves the holder's views as they were.
        if (activityModel != null) {
            // 加载封面
            val coverUrl = activityModel.getCoverUrl()
            // Clearing the drawable when there is no URL stops a recycled card from keeping the
            // previous item's cover.
            if (coverUrl != null) {
                Glide.with(binding.imageCover).asBitmap()
                    .load(coverUrl)
                    .into(binding.imageCover)
            } else {
                binding.imageCover.setImageDrawable(null)
            }

            // 标题
            val activityName = activityModel.activityName
            binding.textActivityName.text = activityName

            // 地址
            val location = activityModel.getAddressText()
            binding.textLocation.text = location

            // 朋友
            val friendsCount = activityModel.getFriendsCount()
            // The tip text is set only when the tip is shown.
            if (friendsCount == 0) {
                ViewVisibility.hide(binding.textActivityFriendTips)
            } else {
                ViewVisibility.show(binding.textActivityFriendTips)
                binding.textActivityFriendTips.text = "有${friendsCount}位好友在这个局"
            }

            // 活动时间
            val startTime = activityModel.activityStartTime
            if (startTime != null) {
                ViewVisibility.show(binding.textActivityDate)
                // Calendar.getInstance uses the device's default time zone, so the time is shown
                // in local time.
                val calendar = Calendar.getInstance()
                calendar.time = startTime

                val dateText = SpannableStringBuilder()
                // Calendar.MONTH counts from zero, hence the +1. For example, 5 March gives
                // "03/05".
                val dayString = String.format(
                    "%02d/%02d",
                    calendar[Calendar.MONTH] + 1,
                    calendar[Calendar.DAY_OF_MONTH]
                )
                // AbsoluteSizeSpan with dip=true means 16dp text. Both spans cover the whole day
                // string.
                val dayTags = arrayOf(AbsoluteSizeSpan(16, true), StyleSpan(Typeface.BOLD))
                val daySpannable = SpannableStringBuilder(dayString)
                for (tag in dayTags) {
                    daySpannable.setSpan(tag, 0, daySpannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // The text becomes three lines: the date, the weekday name for Calendar's
                // DAY_OF_WEEK (where 1 is Sunday), then the start time. For example, 14:05 gives
                // "14：05 开始" with a full-width colon.
                dateText.append(daySpannable).append("\n").append(DateUtils.weekdayName(calendar[Calendar.DAY_OF_WEEK]))
                val timeFullString = String.format(
                    "%02d：%02d 开始",
                    calendar[Calendar.HOUR_OF_DAY],
                    calendar[Calendar.MINUTE]
                )
                dateText.append("\n").append(timeFullString)
                binding.textActivityDate.text = dateText
            } else {
                ViewVisibility.hide(binding.textActivityDate)
            }

            // 价格
            val amountText = activityModel.getAmountText()
            binding.textAmount.text = amountText

            // 成员
            val members = activityModel.members
            // A null member list counts as 0. With 3 members and a maximum of 8, the label reads
            // "3/8 已加入".
            val countMembers = members?.size ?: 0
            binding.labelMembers.text = "$countMembers" + "/" + "${activityModel.activityMaxNums}" + " 已加入"

            // A fresh avatar adapter and layout manager are set on every bind. The decoration is
            // added only once, because a recycled holder keeps the decorations it was given
            // earlier.
            val memberAdapter = MemberAvatarAdapter(listener)
            val memberList = binding.memberRecyclerView
            memberList.adapter = memberAdapter
            memberList.layoutManager = LinearLayoutManager(memberList.context, RecyclerView.HORIZONTAL, false)
            if (memberList.itemDecorationCount == 0) {
                memberList.addItemDecoration(HorizontalSpaceDecoration())
            }
            memberAdapter.submitList(members)

            holder.binding.root.setOnClickListener(ActivityItemClickListener(this, activityModel, holder))
        }
    }

    inner class ActivityViewHolder(val binding: ItemActivityBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * One listener covers both card taps and avatar actions, so the fragment passes itself once
     * and it reaches both adapters.
     */
    interface ActivityClickListener : MemberAvatarAdapter.MemberActionListener {
        fun onActivityClick(activity: ActivityModel, position: Int)
    }
}
