/*
 * Lists an activity's members as RecyclerView rows through ListAdapter, so each submitted list is
 * diffed with MEMBER_DIFF_CALLBACK and only changed rows rebind. onCreateViewHolder inflates a row
 * and gathers its child views into a FilterBinding. onBindViewHolder fills those views from a
 * UserModel and wires the row tap and the chat-button tap to the MemberActionListener given to the
 * constructor. Row order carries meaning: the sponsor label and the chat button show only at
 * position 0.
 */
package app.activity.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cysaro.aboard.android.R
import com.google.android.material.chip.ChipGroup
import com.fenrazo.repository.api.model.user.UserModel
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import app.ui.layout.FilterBinding
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import util.setOnSingleClickListener
import util.setVisible
import java.util.Objects

class MemberAdapter(val listener: MemberActionListener) :
    ListAdapter<UserModel, MemberAdapter.MemberViewHolder>(MEMBER_DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
        val binding = holder.binding
        getItem(position)?.also { item ->
            val icon = if (item.sex == 1) R.drawable.icon_male else R.drawable.icon_female
            binding.iconView.setImageResource(icon)
            binding.fourthLabel.text = item.userName
            // The first member is the activity's sponsor.
            binding.thirdLabel.setVisible(position == 0)
            (binding.filterButton as QMUIAlphaImageButton).setVisible(position == 0)
            binding.secondLabel.setVisible(item.isFriend)
            binding.firstLabel.text = item.flagContent
            (binding.chipGroup as ChipGroup).removeAllViews()
            // Only the first two comma-separated tags become chips, so "a,b,c" gives a and b. Tags
            // are not trimmed, and an empty string gives one empty chip.
            item.userTags?.let { tags ->
                tags.split(",").take(2).forEach { text ->
                    LayoutInflater.from(holder.itemView.context)
                        .inflate(R.layout.item_activity_member_tag, null, false)
                        .also { view ->
                            Objects.requireNonNull(view, "rootView")
                            (view as TextView).text = text
                            (binding.chipGroup as ChipGroup).addView(view)
                        }
                }
            }
            // Glide ties the request to photoView, so a rebind replaces any load still pending for
            // the member shown before.
            Glide.with(binding.photoView).load(item.avatar).into(binding.photoView)
            // Both listeners are replaced on every bind; the row click reads the position when it
            // happens, so it follows moved rows.
            binding.container.setOnClickListener {
                // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) if the row was removed
                // before the tap is handled.
                listener.onItemClick(item, holder.bindingAdapterPosition)
            }
            (binding.filterButton as QMUIAlphaImageButton).setOnSingleClickListener(action = MemberStartChatClickListener(this@MemberAdapter, item, position))
        }
    }

    /**
     * Looks up each required child by id in the order of the nested checks below. The first one
     * missing throws NullPointerException with "Missing required view with ID: " followed by that
     * id's resource name, so when several are missing only the first is reported.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_activity_member_in_detail, parent, false)
        val buttonStartChat = ViewBindings.findChildViewById(view, R.id.button_start_chat) as QMUIAlphaImageButton?
        if (buttonStartChat != null) {
            val chipGroup = ViewBindings.findChildViewById(view, R.id.chip_group) as ChipGroup?
            if (chipGroup != null) {
                val iconGender = ViewBindings.findChildViewById(view, R.id.icon_gender) as ImageView?
                if (iconGender != null) {
                    val imageAvatar = ViewBindings.findChildViewById(view, R.id.image_avatar) as QMUIRadiusImageView?
                    if (imageAvatar != null) {
                        val textFlagContent = ViewBindings.findChildViewById(view, R.id.text_flag_content) as TextView?
                        if (textFlagContent != null) {
                            val textFriendFlag = ViewBindings.findChildViewById(view, R.id.text_friend_flag) as TextView?
                            if (textFriendFlag != null) {
                                val textSponsorFlag = ViewBindings.findChildViewById(view, R.id.text_sponsor_flag) as TextView?
                                if (textSponsorFlag != null) {
                                    val textUserName = ViewBindings.findChildViewById(view, R.id.text_user_name) as TextView?
                                    if (textUserName != null) {
                                        // The root must be a ConstraintLayout or this cast throws.
                                        // The child views are passed in the same order in which
                                        // they were checked.
                                        return MemberViewHolder(
                                            FilterBinding(
                                                view as ConstraintLayout,
                                                buttonStartChat,
                                                chipGroup,
                                                iconGender,
                                                imageAvatar,
                                                textFlagContent,
                                                textFriendFlag,
                                                textSponsorFlag,
                                                textUserName
                                            )
                                        )
                                    } else {
                                        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.text_user_name)))
                                    }
                                } else {
                                    throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.text_sponsor_flag)))
                                }
                            } else {
                                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.text_friend_flag)))
                            }
                        } else {
                            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.text_flag_content)))
                        }
                    } else {
                        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.image_avatar)))
                    }
                } else {
                    throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.icon_gender)))
                }
            } else {
                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.chip_group)))
            }
        } else {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.button_start_chat)))
        }
    }

    /**
     * Being inner, each holder keeps a reference to its adapter. Its item view is
     * binding.container, which onBindViewHolder also uses as the row's tap target.
     */
    inner class MemberViewHolder(val binding: FilterBinding) :
        RecyclerView.ViewHolder(binding.container)

    /**
     * Callbacks for row taps and chat-button taps, both given the bound UserModel.
     */
    interface MemberActionListener {
        fun onItemClick(member: UserModel, position: Int)

        /**
         * Receives the position captured when the row was bound, whereas onItemClick gets the
         * position at tap time.
         */
        fun onStartChat(member: UserModel, position: Int)
    }

    companion object {
        /**
         * Holds no state, so one instance is shared by every adapter.
         */
        val MEMBER_DIFF_CALLBACK = object : DiffUtil.ItemCallback<UserModel>() {
            // Compares only userName, sex, avatarPath, flagContent, userTags and isFriend. A change
            // in any other field does not count as new content.
            override fun areContentsTheSame(oldItem: UserModel, newItem: UserModel): Boolean =
                oldItem.isFriend == newItem.isFriend &&
                oldItem.userName == newItem.userName &&
                    oldItem.sex == newItem.sex &&
                    oldItem.avatarPath == newItem.avatarPath &&
                    oldItem.flagContent == newItem.flagContent &&
                    oldItem.userTags == newItem.userTags

            // Rows are matched by userId. A member who keeps the same userId but has a new
            // userName is rebound in place, while a new userId counts as one removed row and one
            // inserted row.
            override fun areItemsTheSame(oldItem: UserModel, newItem: UserModel): Boolean =
                oldItem.userId == newItem.userId
        }
    }
}
