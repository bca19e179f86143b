/*
 * Renders the rows of a paged conversation list and gives each row two swipe actions.
 * PagingDataAdapter diffs pages with diffCallback, onCreateViewHolder inflates a swipeable holder,
 * and onBindViewHolder fills in the name, mute icon, avatar, unread badge, last message and time
 * from a ConversationEntity. Row taps go to the ItemClickListener passed in. Swipe-action taps are
 * handled elsewhere by matching the action text, so the labels set here are part of that contract,
 * and getConversation exposes the item lookup for that handler.
 */
package app.conversation

import android.graphics.Color
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import util.setOnSingleClickListener
import util.setVisible
import app.time.DateUtils
import com.cysaro.aboard.android.R
import com.cysaro.aboard.android.databinding.ItemConversationBinding
import com.bumptech.glide.Glide
import com.fenrazo.repository.db.entities.ConversationEntity
import com.qmuiteam.qmui.recyclerView.QMUISwipeAction
import com.qmuiteam.qmui.recyclerView.QMUISwipeViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class ConversationAdapter(private val listener: ItemClickListener) :
    PagingDataAdapter<ConversationEntity, RecyclerView.ViewHolder>(diffCallback) {

    interface ItemClickListener {
        fun onItemClick(data: ConversationEntity, position: Int)
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<ConversationEntity>() {

            // Rows are the same conversation when their ids match, and areContentsTheSame then
            // uses equals to decide whether the row must be rebound.
            override fun areItemsTheSame(
                oldItem: ConversationEntity,
                newItem: ConversationEntity
            ) = oldItem.id == newItem.id

            override fun areContentsTheSame(
                oldItem: ConversationEntity,
                newItem: ConversationEntity
            ) = oldItem == newItem
        }
    }

    /**
     * Extends QMUISwipeViewHolder so the row can carry the swipe actions that the list's swipe
     * decoration reveals.
     */
    inner class ConversationViewHolder(val binding: ItemConversationBinding) :
        QMUISwipeViewHolder(binding.root)

    // getItem is protected in PagingDataAdapter
    fun getConversation(position: Int): ConversationEntity? = getItem(position)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ConversationViewHolder
        val data = getItem(position) ?: return
        viewHolder.binding.textUserName.text = data.name
        /**
         * A receiveOpt of 0 shows no end drawable, and any other value adds icon_mute at the end;
         * the explicit clear is needed because holders are reused.
         */
        if (data.receiveOpt == 0) {
            viewHolder.binding.textUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            viewHolder.binding.textUserName.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.icon_mute,
                0
            )
        }

        /**
         * One builder is reused for both actions: the size, padding and white text carry over, and
         * only the background and text are replaced before each build.
         */
        val builder = QMUISwipeAction.ActionBuilder()
        builder.textSize(QMUIDisplayHelper.sp2px(viewHolder.itemView.context, 14))
        builder.paddingStartEnd(QMUIDisplayHelper.dp2px(viewHolder.itemView.context, 20))
        builder.textColor(Color.WHITE)
        /**
         * Recycled holders keep their old actions, so these are dropped before this row's pair is
         * added, with the mute toggle first and delete second.
         */
        viewHolder.clearActions()
        val optStr =
            if (data.receiveOpt == 0) "免打扰" else "取消静音"
        builder.backgroundColor(Color.BLACK).text(optStr)
        viewHolder.addSwipeAction(builder.build())
        builder.backgroundColor(
            ContextCompat.getColor(
                viewHolder.itemView.context,
                R.color.primaryRed
            )
        ).text("删除")
        viewHolder.addSwipeAction(builder.build())

        /**
         * Only a non-null, non-blank URL is loaded; otherwise the row's previous avatar is cleared.
         */
        data.faceUrl?.let {
            if (!it.isBlank()) {
                Glide.with(viewHolder.binding.imageAvatar)
                    .load(it)
                    .into(viewHolder.binding.imageAvatar)
            }
        }
        if (data.faceUrl.isNullOrBlank()) {
            Glide.with(viewHolder.binding.imageAvatar).clear(viewHolder.binding.imageAvatar)
        }
        /**
         * The badge is shown only for positive counts; for example, 150 shows 99+, 7 shows 7, and
         * 0 or less hides it with empty text.
         */
        val unreadView = viewHolder.binding.textUnreadCount
        unreadView.setVisible(data.unreadCount > 0)
        val unreadCount = data.unreadCount
        val unreadCountText =
            if (unreadCount > 99) "99+" else if (unreadCount <= 0) "" else unreadCount.toString()
        viewHolder.binding.textUnreadCount.text = unreadCountText
        /**
         * A null message becomes empty text, which is then parsed as HTML with the flag overload
         * from API 24 and the deprecated overload before that.
         */
        val msgText = data.msgText ?: ""
        viewHolder.binding.textLastMsg.text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(msgText, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(msgText)
            }
        /**
         * The time is multiplied by 1000 before formatting, so 5 becomes 5000; a null time clears
         * the text so a reused row shows no stale value.
         */
        data.time?.let {
            val convertTime = DateUtils.formatTime(it * 1000)
            viewHolder.binding.textMsgTime.text = convertTime
        } ?: run {
            viewHolder.binding.textMsgTime.text = null
        }

        /**
         * The position is read from adapterPosition at tap time, so it follows later moves, while
         * data stays the entity captured in this bind.
         */
        viewHolder.binding.root.setOnSingleClickListener {
            listener.onItemClick(data, viewHolder.adapterPosition)
        }
    }

    /**
     * There is a single view type, and the binding is not attached to the parent here because
     * RecyclerView adds the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {


        return ConversationViewHolder(
            ItemConversationBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }
}
