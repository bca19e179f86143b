/*
 * Renders a paged chat history in a RecyclerView, turning each ChatMessageEntity into one of
 * several row layouts. getItemViewType maps a message's isSelf flag, its type and, for type 2, the
 * audit status to a view-type number. onCreateViewHolder inflates the matching layout, checks
 * every required child view and wraps them in a binding and an inner holder. onBindViewHolder
 * gives each holder its message plus the item stored after it, which decides whether a time label
 * shows. Gestures go out through MessageActionListener, and audio play state comes back in as an
 * AudioPlayPayLoad partial update that only touches the play indicator and the duration text.
 */
package app.chat.handlers

import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.paging.PagingDataAdapter
import binding.ViewBindingHolder
import app.time.DateUtils
import app.ui.layout.ActivityBrowserBinding
import app.ui.layout.AvatarBinding
import app.ui.layout.CardBinding
import app.ui.layout.FilterBinding
import app.ui.layout.PayWayFragmentBinding
import app.ui.layout.ProfileBinding
import app.ui.layout.ReceiverAudioBinding
import app.ui.layout.ScreenEditBinding
import app.ui.layout.ThumbnailBinding
import app.ui.layout.VideoPlayerBinding
import app.ui.layout.WrapperBinding
import app.view.ViewUtils
import app.view.hide
import util.setOnSingleClickListener
import util.setVisible
import app.view.show
import com.cysaro.aboard.android.R
import com.bumptech.glide.Glide
import com.cysaro.aboard.android.views.QMUIAspectRatioRadiusImageView
import com.fenrazo.repository.datastore.UserDataStore
import com.fenrazo.repository.db.entities.ChatMessageEntity
import com.fenrazo.repository.db.model.ActivityAuditInfo
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import java.util.Objects
import kotlinx.coroutines.runBlocking

/**
 * Paging adapter for chat rows. It keeps no list of its own: items come from the submitted
 * PagingData through getItem, and rows are matched by DIFF_CALLBACK. Every holder is an inner
 * class, so each can reach listener and pass this adapter to MessageLongClickListener.
 */
class ChatMessageAdapter(val listener: MessageActionListener) :
    PagingDataAdapter<ChatMessageEntity, ViewHolder>(DIFF_CALLBACK) {

    /**
     * Callbacks the holders fire from click listeners. Positions come from bindingAdapterPosition,
     * read when the click happens and not when the row was bound, so they follow later inserts and
     * moves. They can be RecyclerView.NO_POSITION if the row has already been removed.
     */
    interface MessageActionListener {

        /**
         * Fired by a tap on the sender's avatar in every row type that shows one, whatever kind of
         * message the row holds.
         */
        fun onMessageClick(position: Int, message: ChatMessageEntity)

        /**
         * Declared for long presses. In this adapter, though, long presses are wired through
         * MessageLongClickListener and not called from the holders directly.
         */
        fun onItemLongClick(view: View, position: Int, message: ChatMessageEntity)

        /**
         * Fired for image rows, meaning message.type is not 5. It receives the image view that was
         * tapped.
         */
        fun onImagePreview(imageView: ImageView, position: Int, message: ChatMessageEntity)

        /**
         * Fired instead of onImagePreview when message.type is 5. It receives the same cover image
         * view.
         */
        fun onVideoPlay(imageView: ImageView, position: Int, message: ChatMessageEntity)

        /**
         * Fired by a tap on the content area of an audio row. Any change in play state is expected
         * to come back as an AudioPlayPayLoad through notifyItemChanged.
         */
        fun onAudioPlay(position: Int, message: ChatMessageEntity)

        /**
         * Fired by the agree button of a pending audit row. That button's container is only
         * visible when the current user created the activity.
         */
        fun onAgreeAudit(applyJuInfo: ActivityAuditInfo)

        /**
         * Fired by the deny button of a pending audit row. It has the same visibility rule as
         * onAgreeAudit.
         */
        fun onDenyAudit(applyJuInfo: ActivityAuditInfo)
    }

    /** Lightweight payload for partial audio play-state updates */
    data class AudioPlayPayLoad(var isPlaying: Boolean)

    /** Implemented by ViewHolders that support audio play payloads */
    interface PayloadBindable {
        /**
         * Updates only the play-state part of an already bound row. The message is read again from
         * the adapter at this position, so the duration text follows the current item.
         */
        fun bindPayload(message: ChatMessageEntity?, payload: AudioPlayPayLoad)
    }

    /**
     * Shared base that lets onBindViewHolder cast any holder and call bind without knowing its row
     * type. It also holds the time-label rule that every row with a date view uses.
     */
    open inner class BaseMessageViewHolder(viewBinding: ViewBindingHolder) :
        ViewHolder(viewBinding.rootView) {

        /**
         * No-op by default, so EmptyMessageViewHolder shows its blank layout unchanged. Every
         * override returns at once on a null message, which is what a Paging placeholder yields.
         */
        open fun bind(message: ChatMessageEntity?, previous: ChatMessageEntity?) {}

        /**
         * Returns a formatted time when there is no previous message, or when this message is more
         * than two minutes newer than the previous one. Otherwise it returns null and the caller
         * hides its date view. Example: previous at 10:00:00.000 and message at 10:02:00.001 gives
         * a diff of 120001 ms, so a label shows. Exactly 120000 ms, or a negative diff, gives
         * null.
         */
        fun formatTimeLabel(message: ChatMessageEntity, previous: ChatMessageEntity?): CharSequence? {
            if (previous == null) {
                return DateUtils.formatTime(message.timestamp)
            }
            // Timestamps are treated as milliseconds, given the 2 * 60 * 1000 threshold below.
            // Both are subtracted as-is, with no check on their order.
            val diff = message.timestamp - previous.timestamp
            if (diff > 2 * 60 * 1000) { // show time if > 2 minutes
                return DateUtils.formatTime(message.timestamp)
            }
            return null
        }
    }

    /**
     * Holder for view type 0, the fallback for null items, unknown message types and type 2
     * messages without customApplyInfo. It binds nothing.
     */
    inner class EmptyMessageViewHolder(viewBinding: WrapperBinding) :
        BaseMessageViewHolder(viewBinding)

    /**
     * Group tip row, used for type 9 messages whether they were sent by this user or received. It
     * has no avatar, time label or listeners.
     */
    inner class GroupTipsViewHolder(private val viewBinding: VideoPlayerBinding) :
        BaseMessageViewHolder(viewBinding) {

        override fun bind(message: ChatMessageEntity?, previous: ChatMessageEntity?) {
            // A null item leaves the previously shown text in place.
            if (message == null) return
            (viewBinding.secondView as TextView).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and above the mode is passed explicitly. FROM_HTML_MODE_LEGACY keeps
                // the same block spacing as the older overload used below.
                Html.fromHtml(
                    (message.content ?: ""),
                    Html.FROM_HTML_MODE_LEGACY,
                )
            } else {
                // Single-argument overload for devices below API 24, where the flags parameter
                // does not exist.
                Html.fromHtml(message.content ?: "")
            }
        }
    }

    /**
     * Own text message, view type 1. It uses AvatarBinding, whose nameView holds the message text,
     * not a name.
     */
    inner class SenderTextViewHolder(private val viewBinding: AvatarBinding) :
        BaseMessageViewHolder(viewBinding) {

        override fun bind(message: ChatMessageEntity?, previous: ChatMessageEntity?) {
            if (message == null) return
            // Own rows show the message content but never the sender's name.
            viewBinding.nameView.text = message.content
            // Glide is bound to the avatar view, so the request follows that view's lifecycle and
            // is replaced when the holder is recycled and loads again.
            Glide.with(viewBinding.avatarView).load(message.senderFaceUrl).into(viewBinding.avatarView)
            // Each bind sets the time label's visibility both ways. Recycled holders can arrive
            // with the label of another message still shown.
            val timeText = formatTimeLabel(message, previous)
            if (timeText.isNullOrBlank()) {
                viewBinding.subtitleView.hide()
            } else {
                viewBinding.subtitleView.show()
                viewBinding.subtitleView.text = timeText
            }
            // Listeners are set again on each bind so that the closure captures the message now
            // shown, not the one from before recycling.
            viewBinding.avatarView.setOnSingleClickListener {
                listener.onMessageClick(bindingAdapterPosition, message)
            }
            // The long press is attached to the text view. MessageLongClickListener is given the
            // adapter, this holder and the message.
            viewBinding.nameView.setOnLongClickListener(
                MessageLongClickListener(this@ChatMessageAdapter, this, message),
            )
        }
    }

    /**
     * Own image or video row, view types 3 and 4, which both inflate item_msg_sender_image. The
     * bind casts fifthView to QMUIRadiusImageView, thirdView to QMUIAspectRatioRadiusImageView and
     * fourthView to TextView. Those casts fail if onCreateViewHolder passes the views in a
     * different arrangement.
     */
    inner class SenderImageViewHolder(private val viewBinding: ActivityBrowserBinding) :
        BaseMessageViewHolder(viewBinding) {

        override fun bind(message: ChatMessageEntity?, previous: ChatMessageEntity?) {
            if (message == null) return
            // fifthView carries the avatar in this row type.
            Glide.with(viewBinding.fifthView).load(message.senderFaceUrl)
                .into(viewBinding.fifthView as QMUIRadiusImageView)
            // A tap on the avatar reports a message click, like every other row.
            viewBinding.fifthView.setOnSingleClickListener {
                listener.onMessageClick(bindingAdapterPosition, message)
            }
            // fourthView is the date text here. Only this holder decides whether it shows.
            val labelTime = formatTimeLabel(message, previous)
            if (labelTime.isNullOrBlank()) {
                viewBinding.fourthView.hide()
            } else {
                viewBinding.fourthView.show()
                (viewBinding.fourthView as TextView).text = labelTime
            }
            (viewBinding.thirdView as QMUIAspectRatioRadiusImageView).setRadio(message.width, message.height)
            // centerCrop fills the ratio-sized view. The cover URL is used for both images and
            // videos.
            Glide.with(viewBinding.thirdView).load(message.coverUrl).centerCrop()
                .into(viewBinding.thirdView as QMUIAspectRatioRadiusImageView)
            // The long press goes on the media view, not on the avatar.
            viewBinding.thirdView.setOnLongClickListener(
                MessageLongClickListener(this@ChatMessageAdapter, this, message),
            )
            // Type 5 marks a video. Type 3 also reaches this holder, through view type 3, and is
            // handled as a still image.
            val videoEnable = message.type == 5
            // secondView is the play icon, shown only for videos and hidden again for images on
            // recycled holders.
            viewBinding.secondView.setVisible(videoEnable)
            // A single tap on the media picks the callback by the videoEnable value captured at
            // bind time.
            viewBinding.thirdView.setOnSingleClickListener {
                if (videoEnable) {
                    listener.onVideoPlay(
                        viewBinding.thirdView as QMUIAspectRatioRadiusImageView,
                        bindingAdapterPosition,
                        message,
                    )
                } else {
                    listener.onImagePreview(
                        viewBinding.thirdView as QMUIAspectRatioRadiusImageView,
                        bindingAdapterPosition,
                        message,
                    )
                }
            }
        }
    }

    /**
     * Own audio row, view type 2. It reuses ThumbnailBinding with these roles: badgeView is the
     * play indicator, thumbnail the avatar, overlayFrame the content area, titleView the duration
     * and subtitleView the date.
     */
    inner class SenderAudioViewHolder(private val viewBinding: ThumbnailBinding) :
        BaseMessageViewHolder(viewBinding),
        PayloadBindable {

        /**
         * A full bind always leaves the row in its not-playing state. Playing is only ever shown
         * through bindPayload.
         */
        override fun bind(message: ChatMessageEntity?, previous: ChatMessageEntity?) {
            if (message == null) return
            // thumbnail holds the sender avatar in this layout, not a media preview.
            Glide.with(viewBinding.thumbnail).load(message.senderFaceUrl).into(viewBinding.thumbnail)
            // An avatar tap reports a message click, the same as the other rows.
            viewBinding.thumbnail.setOnSingleClickListener {
                listener.onMessageClick(bindingAdapterPosition, message)
            }
            // subtitleView is the date label in this layout.
            val labelTime = formatTimeLabel(message, previous)
            if (labelTime.isNullOrBlank()) {
                viewBinding.subtitleView.hide()
            } else {
                viewBinding.subtitleView.show()
                viewBinding.subtitleView.text = labelTime
            }
            // The indicator's background must be an AnimationDrawable from the layout. The cast
            // throws otherwise.
            val plyIndicator = viewBinding.badgeView as ImageView
            val plyIndicatorDrawable = plyIndicator.background as AnimationDrawable
            // Stops any frame animation left running from an earlier message shown by this
            // recycled holder.
            plyIndicatorDrawable.stop()
            (viewBinding.overlayFrame as View).setOnLongClickListener(
                MessageLongClickListener(this@ChatMessageAdapter, this, message),
            )
            // The duration is shown with a trailing pair of apostrophes, for example a duration of
            // 12 gives 12''.
            viewBinding.titleView.text = "${message.duration}''"
            (viewBinding.overlayFrame as View).setOnSingleClickListener {
                listener.onAudioPlay(bindingAdapterPosition, message)
            }
        }

        /**
         * Handles only AudioPlayPayLoad, leaving the avatar, time label and listeners as the last
         * full bind set them.
         */
        override fun bindPayload(message: ChatMessageEntity?, payload: AudioPlayPayLoad) {
            // A null item leaves the indicator as it is.
            if (message == null) return
            val plyIndicator = viewBinding.badgeView as ImageView
            val plyIndicatorDrawable = plyIndicator.background as AnimationDrawable
            // While playing, the background animation runs and the foreground image is cleared so
            // that the animation shows through.
            if (payload.isPlaying) {
                plyIndicatorDrawable.start()
                plyIndicator.setImageDrawable(null)
            } else {
                // When stopped, a static icon is drawn over the background before the animation
                // halts. Own rows use the white variant.
                plyIndicator.setImageResource(R.drawable.ic_audio_play_white3)
                plyIndicatorDrawable.stop()
            }
            // The duration text is set again so a payload-only update also reflects the current
            // item.
            viewBinding.titleView.text = "${message.duration}''"
        }
    }

    /**
     * Received text row, view type 11. The bind expects fourthView and fifthView to be TextViews,
     * secondView a QMUIRadiusImageView and thirdView a TextView for the date.
     */
    inner class ReceiverTextViewHolder(private val viewBinding: ActivityBrowserBinding) :
        BaseMessageViewHolder(viewBinding) {

        override fun bind(message: ChatMessageEntity?, previous: ChatMessageEntity?) {
            // A null placeholder leaves the row's previous content in place.
            if (message == null) return
            (viewBinding.fourthView as TextView).text = message.content
            (viewBinding.fifthView as TextView).text = message.senderName
            // secondView carries the sender avatar in this row type.
            Glide.with(viewBinding.secondView).load(message.senderFaceUrl)
                .into(viewBinding.secondView as QMUIRadiusImageView)
            // An avatar tap reports a message click.
            viewBinding.secondView.setOnSingleClickListener {
                listener.onMessageClick(bindingAdapterPosition, message)
            }
            // thirdView is the date label in this row type.
            val timeText = formatTimeLabel(message, previous)
            if (timeText.isNullOrBlank()) {
                viewBinding.thirdView.hide()
            } else {
                viewBinding.thirdView.show()
                (viewBinding.thirdView as TextView).text = timeText
            }
            // The long press goes on the message text.
            viewBinding.fourthView.setOnLongClickListener(
                MessageLongClickListener(this@ChatMessageAdapter, this, message),
            )
        }
    }

    /**
     * Received image or video row, view types 13 and 14. It reuses ThumbnailBinding with different
     * roles from the sender audio row: subtitleView is the sender name, titleView the date,
     * overlayFrame the media and badgeView the play icon.
     */
    inner class ReceiverImageViewHolder(private val viewBinding: ThumbnailBinding) :
        BaseMessageViewHolder(viewBinding) {

        override fun bind(message: ChatMessageEntity?, previous: ChatMessageEntity?) {
            // A null item returns before any view is touched.
            if (message == null) return
            // The avatar goes into thumbnail here, and the media goes into overlayFrame below.
            Glide.with(viewBinding.thumbnail).load(message.senderFaceUrl).into(viewBinding.thumbnail)
            // An avatar tap reports a message click.
            viewBinding.thumbnail.setOnSingleClickListener {
                listener.onMessageClick(bindingAdapterPosition, message)
            }
            // The sender's name is set before the time label is decided.
            viewBinding.subtitleView.text = message.senderName
            // titleView is the date label in this layout.
            val labelTime = formatTimeLabel(message, previous)
            if (labelTime.isNullOrBlank()) {
                viewBinding.titleView.hide()
            } else {
                viewBinding.titleView.show()
                viewBinding.titleView.text = labelTime
            }
            (viewBinding.overlayFrame as QMUIAspectRatioRadiusImageView).setRadio(message.width, message.height)
            // overlayFrame is cast because the binding types it more generally than the image view
            // it holds here.
            Glide.with(viewBinding.overlayFrame as View).load(message.coverUrl).centerCrop()
                .into(viewBinding.overlayFrame as QMUIAspectRatioRadiusImageView)
            (viewBinding.overlayFrame as View).setOnLongClickListener(
                MessageLongClickListener(this@ChatMessageAdapter, this, message),
            )
            // Type 5 is handled as video. Any other type reaching this holder, such as type 3
            // through view type 13, is handled as an image.
            val videoEnable = message.type == 5
            (viewBinding.badgeView as View).setVisible(videoEnable)
            (viewBinding.overlayFrame as View).setOnSingleClickListener {
                // The branch uses the videoEnable value captured at bind time, so it matches the
                // badge shown.
                if (videoEnable) {
                    // Videos pass the media view so that the listener can work from it.
                    listener.onVideoPlay(
                        viewBinding.overlayFrame as QMUIAspectRatioRadiusImageView,
                        bindingAdapterPosition,
                        message,
                    )
                } else {
                    // Images pass the same view to the preview callback.
                    listener.onImagePreview(
                        viewBinding.overlayFrame as QMUIAspectRatioRadiusImageView,
                        bindingAdapterPosition,
                        message,
                    )
                }
            }
        }
    }

    /**
     * Own sticker row, view type 7. Through CardBinding, coverImage is the avatar, captionView the
     * date and imageView the sticker.
     */
    inner class SenderFaceViewHolder(private val viewBinding: CardBinding) :
        BaseMessageViewHolder(viewBinding) {

        /**
         * The avatar and time label are bound before the sticker lookup, which can return early on
         * bad content.
         */
        override fun bind(message: ChatMessageEntity?, previous: ChatMessageEntity?) {
            if (message == null) return
            // The avatar is loaded into coverImage.
            Glide.with(viewBinding.coverImage).load(message.senderFaceUrl).into(viewBinding.coverImage)
            // A tap on the avatar reports a message click.
            viewBinding.coverImage.setOnSingleClickListener {
                listener.onMessageClick(bindingAdapterPosition, message)
            }
            // captionView is the date label in this layout.
            val labelTime = formatTimeLabel(message, previous)
            if (labelTime.isNullOrBlank()) {
                viewBinding.captionView.hide()
            } else {
                viewBinding.captionView.show()
                viewBinding.captionView.text = labelTime
            }
            // The content is expected to begin with a 1-based number before the first underscore.
            // For example, "3_x" gives 3, while an empty, non-numeric or null content stops the
            // bind here.
            val emojiIndex = message.content?.split("_")?.firstOrNull()?.toIntOrNull() ?: return
            // Converts to the 0-based index of the typed array. For example, 3 becomes 2.
            val arrayPosition = emojiIndex - 1
            // A leading 0 or a negative number gives a negative index, so the bind stops.
            if (arrayPosition < 0) return
            val resources = itemView.context.resources
            // obtainTypedArray is needed because emojiArray holds resource references and not
            // plain values. Each call must be paired with recycle.
            val emojiArray = resources.obtainTypedArray(R.array.emojiArray)
            // Reads the resource id at the index, with 0 as the default for an empty slot.
            val emojiRes = emojiArray.getResourceId(arrayPosition, 0)
            // Recycled right after the single read, before Glide uses the id.
            emojiArray.recycle()
            // The long press is attached to the sticker image.
            viewBinding.imageView.setOnLongClickListener(
                MessageLongClickListener(this@ChatMessageAdapter, this, message),
            )
            // asGif decodes the resource as an animated GIF.
            Glide.with(viewBinding.imageView).asGif().load(emojiRes).into(viewBinding.imageView)
        }
    }

    /**
     * Received audio row, view type 12. It has its own ReceiverAudioBinding with named views,
     * unlike the sender audio row.
     */
    inner class ReceiverAudioViewHolder(private val viewBinding: ReceiverAudioBinding) :
        BaseMessageViewHolder(viewBinding),
        PayloadBindable {

        /**
         * Like the sender version, a full bind always resets the indicator to the stopped
         * animation.
         */
        override fun bind(message: ChatMessageEntity?, previous: ChatMessageEntity?) {
            // A null placeholder returns before anything is bound.
            if (message == null) return
            // The sender name is set first, since received rows show it above the content.
            viewBinding.nameView.text = message.senderName
            // The avatar loads through Glide tied to avatarView.
            Glide.with(viewBinding.avatarView).load(message.senderFaceUrl)
                .into(viewBinding.avatarView)
            // An avatar tap reports a message click.
            viewBinding.avatarView.setOnSingleClickListener {
                listener.onMessageClick(bindingAdapterPosition, message)
            }
            // dateView shows or hides on each bind, by the same two-minute rule.
            val labelTime = formatTimeLabel(message, previous)
            if (labelTime.isNullOrBlank()) {
                viewBinding.dateView.hide()
            } else {
                viewBinding.dateView.show()
                viewBinding.dateView.text = labelTime
            }
            // playIndicator is already typed as an ImageView by the binding, so only its
            // background needs a cast.
            val plyIndicator = viewBinding.playIndicator
            val plyIndicatorDrawable = plyIndicator.background as AnimationDrawable
            // Stops any animation left by the message this holder showed before.
            plyIndicatorDrawable.stop()
            // The long press goes on the content layout, the same view that takes the play tap.
            viewBinding.contentLayout.setOnLongClickListener(
                MessageLongClickListener(this@ChatMessageAdapter, this, message),
            )
            // For example, a duration of 5 shows as 5''.
            viewBinding.durationView.text = "${message.duration}''"
            // A tap asks the listener to play this message. The indicator only changes once a
            // payload arrives.
            viewBinding.contentLayout.setOnSingleClickListener {
                listener.onAudioPlay(bindingAdapterPosition, message)
            }
        }

        /**
         * Partial update for the received audio row. It touches only the indicator and the
         * duration.
         */
        override fun bindPayload(message: ChatMessageEntity?, payload: AudioPlayPayLoad) {
            // A null item leaves the indicator unchanged.
            if (message == null) return
            val plyIndicator = viewBinding.playIndicator
            val plyIndicatorDrawable = plyIndicator.background as AnimationDrawable
            // Playing: run the background animation and remove the foreground icon that would
            // cover it.
            if (payload.isPlaying) {
                plyIndicatorDrawable.start()
                plyIndicator.setImageDrawable(null)
            } else {
                // Stopped: show the static icon and halt the animation. Received rows use the
                // black variant.
                plyIndicator.setImageResource(R.drawable.ic_audio_play_black3)
                plyIndicatorDrawable.stop()
            }
            // The duration is set again from the current item.
            viewBinding.durationView.text = "${message.duration}''"
        }
    }

    /**
     * Received sticker row, view type 17. The bind expects fifthView and fourthView to be
     * TextViews, thirdView a QMUIRadiusImageView and secondView an ImageView for the sticker.
     */
    inner class ReceiverFaceViewHolder(private val viewBinding: ActivityBrowserBinding) :
        BaseMessageViewHolder(viewBinding) {

        override fun bind(message: ChatMessageEntity?, previous: ChatMessageEntity?) {
            // A null item leaves the previous content in place.
            if (message == null) return
            (viewBinding.fifthView as TextView).text = message.senderName
            // thirdView carries the avatar in this row type.
            Glide.with(viewBinding.thirdView).load(message.senderFaceUrl)
                .into(viewBinding.thirdView as QMUIRadiusImageView)
            // An avatar tap reports a message click.
            viewBinding.thirdView.setOnSingleClickListener {
                listener.onMessageClick(bindingAdapterPosition, message)
            }
            // fourthView is the date label in this row type.
            val labelTime = formatTimeLabel(message, previous)
            if (labelTime.isNullOrBlank()) {
                viewBinding.fourthView.hide()
            } else {
                viewBinding.fourthView.show()
                (viewBinding.fourthView as TextView).text = labelTime
            }
            // Keeps the text before the first underscore. A null content stops the bind.
            val emojiIndex = message.content?.split("_")?.firstOrNull() ?: return
            // Parses and subtracts one in a single step. For example, "12" gives index 11, and
            // non-numeric text stops the bind.
            val arrayPosition = emojiIndex.toIntOrNull()?.minus(1) ?: return
            // Index 0 and above only, since the content numbering starts at 1.
            if (arrayPosition < 0) return
            // Resources come from the item view's context.
            val resources = itemView.context.resources
            // Same typed-array lookup as the own sticker row. It is recycled right after reading
            // one id.
            val emojiArray = resources.obtainTypedArray(R.array.emojiArray)
            // Reads the resource id at the index, with 0 as the default for an empty slot.
            val emojiRes = emojiArray.getResourceId(arrayPosition, 0)
            // Released before the id is handed to Glide.
            emojiArray.recycle()
            // The long press goes on the sticker image in secondView.
            viewBinding.secondView.setOnLongClickListener(
                MessageLongClickListener(this@ChatMessageAdapter, this, message),
            )
            // The sticker is decoded as an animated GIF into secondView.
            Glide.with(viewBinding.secondView).asGif().load(emojiRes).into(viewBinding.secondView as ImageView)
        }
    }

    /**
     * The number returned here is the key for onCreateViewHolder's when branches. Each value used
     * here needs a branch there, or it falls to the empty layout.
     */
    override fun getItemViewType(position: Int): Int {
        // A null item, which Paging yields for a not-yet-loaded placeholder, gets type 0 and the
        // blank layout.
        val message = getItem(position) ?: return 0
        // Own messages use view types 1-7, received ones 11-17; group tips use 20 for both.
        return if (message.isSelf) {
            // For own messages, types 3 and 5 get separate view types 3 and 4 but share one layout
            // and holder, where message.type decides video versus image.
            when (message.type) {
                1 -> 1
                // Audit messages split by status. applyStatus 0 gives 5, the row with action
                // buttons, and any other status gives 6, the status row. A missing customApplyInfo
                // gives 0.
                2 -> message.customApplyInfo?.let { if (it.applyJuInfo.applyStatus == 0) 5 else 6 } ?: 0
                3 -> 3
                // Type 4 goes to view type 2, the audio layout.
                4 -> 2
                5 -> 4
                // Type 8 goes to view type 7, the sticker layout.
                8 -> 7
                9 -> 20
                else -> 0
            }
        } else {
            // The received mapping mirrors the own mapping with 10 added, except for group tips
            // and the 0 fallback.
            when (message.type) {
                1 -> 11
                // The same status split as for own messages, giving 15 for status 0 and 16 for any
                // other status.
                2 -> message.customApplyInfo?.let { if (it.applyJuInfo.applyStatus == 0) 15 else 16 } ?: 0
                3 -> 13
                4 -> 12
                5 -> 14
                // Type 8 goes to 17, the received sticker layout.
                8 -> 17
                9 -> 20
                else -> 0
            }
        }
    }

    /**
     * Full bind used when there are no payloads. The cast holds because every holder from
     * onCreateViewHolder extends BaseMessageViewHolder.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder as BaseMessageViewHolder
        // The list runs newest-first from the bottom up, so the previous (older) item is the one at
        // position + 1, and it is null for the last position. That is why the oldest message
        // always shows its time label.
        val previous = position.plus(1).takeIf { it in 0 until itemCount }?.let { getItem(it) }
        // getItem may return null for placeholders. Each bind override then returns without
        // changing the row.
        return holder.bind(getItem(position), previous)
    }

    /**
     * Inflates without attaching to parent, as RecyclerView requires, then looks up each child by
     * id. A missing child throws at once instead of failing later in bind. Each root is cast to
     * ConstraintLayout, except the fallback, which is cast to FrameLayout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Branches must cover every value getItemViewType returns. An unmatched value falls into
        // else and shows the blank layout.
        when (viewType) {
            1 -> {
                // Own text layout. Its three children feed AvatarBinding.
                val view = layoutInflater.inflate(R.layout.item_msg_sender_text, parent, false)
                val imageAvatar = ViewUtils.findChildViewById(view, R.id.image_avatar) as QMUIRadiusImageView?
                    ?: throw missingViewException(view, R.id.image_avatar)
                val textContent = ViewUtils.findChildViewById(view, R.id.text_content) as TextView?
                    ?: throw missingViewException(view, R.id.text_content)
                val textDate = ViewUtils.findChildViewById(view, R.id.text_date) as TextView?
                    ?: throw missingViewException(view, R.id.text_date)
                // The binding is built by hand. SenderTextViewHolder reads the avatar, text and
                // date through avatarView, nameView and subtitleView.
                val viewBinding = AvatarBinding(view as ConstraintLayout, imageAvatar, textContent, textDate, 0)
                return SenderTextViewHolder(viewBinding)
            }

            2 -> {
                // Own audio layout. The indicator found here must have an AnimationDrawable
                // background, since both bind and bindPayload cast it.
                val view = layoutInflater.inflate(R.layout.item_msg_sender_audio, parent, false)
                val playIndicator = ViewUtils.findChildViewById(view, R.id.image_audio_play_indicator) as ImageView?
                    ?: throw missingViewException(view, R.id.image_audio_play_indicator)
                val imageAvatar = ViewUtils.findChildViewById(view, R.id.image_avatar) as QMUIRadiusImageView?
                    ?: throw missingViewException(view, R.id.image_avatar)
                val layoutContent = ViewUtils.findChildViewById(view, R.id.layout_content) as FrameLayout?
                    ?: throw missingViewException(view, R.id.layout_content)
                val playProgress = ViewUtils.findChildViewById(view, R.id.text_audio_play_progress) as TextView?
                    ?: throw missingViewException(view, R.id.text_audio_play_progress)
                val textDate = ViewUtils.findChildViewById(view, R.id.text_date) as TextView?
                    ?: throw missingViewException(view, R.id.text_date)
                // The argument order decides which ThumbnailBinding field each view lands in, and
                // SenderAudioViewHolder depends on those roles.
                val viewBinding = ThumbnailBinding(
                    view as ConstraintLayout,
                    playIndicator,
                    imageAvatar,
                    layoutContent,
                    playProgress,
                    textDate,
                )
                return SenderAudioViewHolder(viewBinding)
            }

            // Both own image and own video rows share this layout. The holder toggles the play
            // icon by message.type.
            3, 4 -> {
                val view = layoutInflater.inflate(R.layout.item_msg_sender_image, parent, false)
                val iconPlay = ViewUtils.findChildViewById(view, R.id.icon_play) as ImageView?
                    ?: throw missingViewException(view, R.id.icon_play)
                // The image id comes from a library resource class, not from the app's own
                // resource ids.
                val image = ViewUtils.findChildViewById(view, com.tencent.imsdk.R.id.image)
                    as QMUIAspectRatioRadiusImageView?
                    ?: throw missingViewException(view, com.tencent.imsdk.R.id.image)
                val imageAvatar = ViewUtils.findChildViewById(view, R.id.image_avatar) as QMUIRadiusImageView?
                    ?: throw missingViewException(view, R.id.image_avatar)
                val textDate = ViewUtils.findChildViewById(view, R.id.text_date) as TextView?
                    ?: throw missingViewException(view, R.id.text_date)
                // SenderImageViewHolder casts this binding's fields to specific view classes.
                // Reordering these arguments makes those casts throw during bind.
                val viewBinding = ActivityBrowserBinding(view as ConstraintLayout, iconPlay, image, imageAvatar, textDate)
                return SenderImageViewHolder(viewBinding)
            }

            5 -> {
                // Pending audit layout for own messages. It holds the agree and deny buttons
                // inside layoutAction.
                val view = layoutInflater.inflate(R.layout.item_msg_sender_activity_audit, parent, false)
                val buttonAgree = ViewUtils.findChildViewById(view, R.id.button_agree) as AppCompatButton?
                    ?: throw missingViewException(view, R.id.button_agree)
                val buttonDeny = ViewUtils.findChildViewById(view, R.id.button_deny) as AppCompatButton?
                    ?: throw missingViewException(view, R.id.button_deny)
                val imageAvatar = ViewUtils.findChildViewById(view, R.id.image_avatar) as QMUIRadiusImageView?
                    ?: throw missingViewException(view, R.id.image_avatar)
                val imageCover = ViewUtils.findChildViewById(view, R.id.image_cover) as QMUIRadiusImageView?
                    ?: throw missingViewException(view, R.id.image_cover)
                val layoutAction = ViewUtils.findChildViewById(view, R.id.layout_action) as QMUIRoundLinearLayout?
                    ?: throw missingViewException(view, R.id.layout_action)
                val textDate = ViewUtils.findChildViewById(view, R.id.text_date) as TextView?
                    ?: throw missingViewException(view, R.id.text_date)
                val textStatus = ViewUtils.findChildViewById(view, R.id.text_status) as TextView?
                    ?: throw missingViewException(view, R.id.text_status)
                val textTitle = ViewUtils.findChildViewById(view, R.id.text_title) as TextView?
                    ?: throw missingViewException(view, R.id.text_title)
                // The mask is only checked for presence. Any View type is accepted.
                val viewMask = ViewUtils.findChildViewById(view, R.id.view_mask)
                    ?: throw missingViewException(view, R.id.view_mask)
                // All nine children are passed in layout-id order to PayWayFragmentBinding, which
                // SenderAuditViewHolder reads through named fields.
                val viewBinding = PayWayFragmentBinding(
                    view as ConstraintLayout,
                    buttonAgree,
                    buttonDeny,
                    imageAvatar,
                    imageCover,
                    layoutAction,
                    textDate,
                    textStatus,
                    textTitle,
                    viewMask,
                )
                return SenderAuditViewHolder(viewBinding)
            }

            6 -> {
                // Audit status layout for own messages, used once applyStatus is no longer 0.
                val view = layoutInflater.inflate(R.layout.item_msg_sender_activity_audit_status, parent, false)
                val imageAvatar = ViewUtils.findChildViewById(view, R.id.image_avatar) as QMUIRadiusImageView?
                    ?: throw missingViewException(view, R.id.image_avatar)
                val imageCheck = ViewUtils.findChildViewById(view, R.id.image_check) as ImageView?
                    ?: throw missingViewException(view, R.id.image_check)
                val imageCover = ViewUtils.findChildViewById(view, R.id.image_cover) as QMUIRadiusImageView?
                    ?: throw missingViewException(view, R.id.image_cover)
                val textDate = ViewUtils.findChildViewById(view, R.id.text_date) as TextView?
                    ?: throw missingViewException(view, R.id.text_date)
                val textStatus = ViewUtils.findChildViewById(view, R.id.text_status) as TextView?
                    ?: throw missingViewException(view, R.id.text_status)
                val textTitle = ViewUtils.findChildViewById(view, R.id.text_title) as TextView?
                    ?: throw missingViewException(view, R.id.text_title)
                val viewMask = ViewUtils.findChildViewById(view, R.id.view_mask)
                    ?: throw missingViewException(view, R.id.view_mask)
                // SenderAuditStatusViewHolder casts bottomView to TextView and iconView to
                // QMUIRadiusImageView. The order here must keep those views in those fields.
                val viewBinding = ProfileBinding(
                    view as ConstraintLayout,
                    imageAvatar,
                    imageCheck,
                    imageCover,
                    textDate,
                    textStatus,
                    textTitle,
                    viewMask,
                )
                return SenderAuditStatusViewHolder(viewBinding)
            }

            7 -> {
                // Own sticker layout. The sticker image uses the same library id as the image
                // rows.
                val view = layoutInflater.inflate(R.layout.item_msg_sender_face, parent, false)
                val image = ViewUtils.findChildViewById(view, com.tencent.imsdk.R.id.image) as ImageView?
                    ?: throw missingViewException(view, com.tencent.imsdk.R.id.image)
                val imageAvatar = ViewUtils.findChildViewById(view, R.id.image_avatar) as QMUIRadiusImageView?
                    ?: throw missingViewException(view, R.id.image_avatar)
                val textDate = ViewUtils.findChildViewById(view, R.id.text_date) as TextView?
                    ?: throw missingViewException(view, R.id.text_date)
                // SenderFaceViewHolder reads coverImage, captionView and imageView from this
                // binding.
                val viewBinding = CardBinding(view as ConstraintLayout, image, imageAvatar, textDate, 1)
                return SenderFaceViewHolder(viewBinding)
            }

            11 -> {
                // Received text layout, which adds the sender name view that own rows lack.
                val view = layoutInflater.inflate(R.layout.item_msg_receiver_text, parent, false)
                val imageAvatar = ViewUtils.findChildViewById(view, R.id.image_avatar) as QMUIRadiusImageView?
                    ?: throw missingViewException(view, R.id.image_avatar)
                val textContent = ViewUtils.findChildViewById(view, R.id.text_content) as TextView?
                    ?: throw missingViewException(view, R.id.text_content)
                val textDate = ViewUtils.findChildViewById(view, R.id.text_date) as TextView?
                    ?: throw missingViewException(view, R.id.text_date)
                val textUserName = ViewUtils.findChildViewById(view, R.id.text_user_name) as TextView?
                    ?: throw missingViewException(view, R.id.text_user_name)
                // ReceiverTextViewHolder casts secondView, thirdView, fourthView and fifthView. A
                // change in this argument order has to match those casts.
                val viewBinding = ActivityBrowserBinding(
                    view as ConstraintLayout,
                    imageAvatar,
                    textContent,
                    textDate,
                    textUserName,
                )
                return ReceiverTextViewHolder(viewBinding)
            }

            12 -> {
                // Received audio layout, with the same indicator requirement as the own audio
                // layout.
                val view = layoutInflater.inflate(R.layout.item_msg_receiver_audio, parent, false)
                val playIndicator = ViewUtils.findChildViewById(view, R.id.image_audio_play_indicator) as ImageView?
                    ?: throw missingViewException(view, R.id.image_audio_play_indicator)
                val imageAvatar = ViewUtils.findChildViewById(view, R.id.image_avatar) as QMUIRadiusImageView?
                    ?: throw missingViewException(view, R.id.image_avatar)
                val layoutContent = ViewUtils.findChildViewById(view, R.id.layout_content) as FrameLayout?
                    ?: throw missingViewException(view, R.id.layout_content)
                val playProgress = ViewUtils.findChildViewById(view, R.id.text_audio_play_progress) as TextView?
                    ?: throw missingViewException(view, R.id.text_audio_play_progress)
                val textDate = ViewUtils.findChildViewById(view, R.id.text_date) as TextView?
                    ?: throw missingViewException(view, R.id.text_date)
                val textUserName = ViewUtils.findChildViewById(view, R.id.text_user_name) as TextView?
                    ?: throw missingViewException(view, R.id.text_user_name)
                // ReceiverAudioBinding exposes these views by name, so ReceiverAudioViewHolder
                // needs no casts apart from the indicator background.
                val viewBinding = ReceiverAudioBinding(
                    view as ConstraintLayout,
                    playIndicator,
                    imageAvatar,
                    layoutContent,
                    playProgress,
                    textDate,
                    textUserName,
                )
                return ReceiverAudioViewHolder(viewBinding)
            }

            13, 14 -> {
                // Received image and video rows share this layout. The holder decides by
                // message.type.
                val view = layoutInflater.inflate(R.layout.item_msg_receiver_image, parent, false)
                val iconPlay = ViewUtils.findChildViewById(view, R.id.icon_play) as ImageView?
                    ?: throw missingViewException(view, R.id.icon_play)
                val image = ViewUtils.findChildViewById(view, com.tencent.imsdk.R.id.image)
                    as QMUIAspectRatioRadiusImageView?
                    ?: throw missingViewException(view, com.tencent.imsdk.R.id.image)
                val imageAvatar = ViewUtils.findChildViewById(view, R.id.image_avatar) as QMUIRadiusImageView?
                    ?: throw missingViewException(view, R.id.image_avatar)
                val textDate = ViewUtils.findChildViewById(view, R.id.text_date) as TextView?
                    ?: throw missingViewException(view, R.id.text_date)
                val textUserName = ViewUtils.findChildViewById(view, R.id.text_user_name) as TextView?
                    ?: throw missingViewException(view, R.id.text_user_name)
                // ThumbnailBinding again, filled with a different set of views than in the own
                // audio branch. ReceiverImageViewHolder casts overlayFrame to
                // QMUIAspectRatioRadiusImageView.
                val viewBinding = ThumbnailBinding(
                    view as ConstraintLayout,
                    iconPlay,
                    image,
                    imageAvatar,
                    textDate,
                    textUserName,
                )
                return ReceiverImageViewHolder(viewBinding)
            }

            15 -> {
                // Received pending audit layout. It includes the sender name and the action
                // buttons.
                val view = layoutInflater.inflate(R.layout.item_msg_receiver_activity_audit, parent, false)
                val buttonAgree = ViewUtils.findChildViewById(view, R.id.button_agree) as AppCompatButton?
                    ?: throw missingViewException(view, R.id.button_agree)
                val buttonDeny = ViewUtils.findChildViewById(view, R.id.button_deny) as AppCompatButton?
                    ?: throw missingViewException(view, R.id.button_deny)
                val imageAvatar = ViewUtils.findChildViewById(view, R.id.image_avatar) as QMUIRadiusImageView?
                    ?: throw missingViewException(view, R.id.image_avatar)
                val imageCover = ViewUtils.findChildViewById(view, R.id.image_cover) as QMUIRadiusImageView?
                    ?: throw missingViewException(view, R.id.image_cover)
                val layoutAction = ViewUtils.findChildViewById(view, R.id.layout_action) as QMUIRoundLinearLayout?
                    ?: throw missingViewException(view, R.id.layout_action)
                val textDate = ViewUtils.findChildViewById(view, R.id.text_date) as TextView?
                    ?: throw missingViewException(view, R.id.text_date)
                val textStatus = ViewUtils.findChildViewById(view, R.id.text_status) as TextView?
                    ?: throw missingViewException(view, R.id.text_status)
                val textTitle = ViewUtils.findChildViewById(view, R.id.text_title) as TextView?
                    ?: throw missingViewException(view, R.id.text_title)
                val textUserName = ViewUtils.findChildViewById(view, R.id.text_user_name) as TextView?
                    ?: throw missingViewException(view, R.id.text_user_name)
                val viewMask = ViewUtils.findChildViewById(view, R.id.view_mask)
                    ?: throw missingViewException(view, R.id.view_mask)
                // ReceiverAuditViewHolder reaches these views through fields such as footerView,
                // bodyView, coverView, cardLayout, firstButton and secondButton, casting several
                // of them.
                val viewBinding = ScreenEditBinding(
                    view as ConstraintLayout,
                    buttonAgree,
                    buttonDeny,
                    imageAvatar,
                    imageCover,
                    layoutAction,
                    textDate,
                    textStatus,
                    textTitle,
                    textUserName,
                    viewMask,
                )
                return ReceiverAuditViewHolder(viewBinding)
            }

            16 -> {
                // Received audit status layout, used for any non-zero applyStatus.
                val view = layoutInflater.inflate(R.layout.item_msg_receiver_activity_audit_status, parent, false)
                val imageAvatar = ViewUtils.findChildViewById(view, R.id.image_avatar) as QMUIRadiusImageView?
                    ?: throw missingViewException(view, R.id.image_avatar)
                val imageCheck = ViewUtils.findChildViewById(view, R.id.image_check) as ImageView?
                    ?: throw missingViewException(view, R.id.image_check)
                val imageCover = ViewUtils.findChildViewById(view, R.id.image_cover) as QMUIRadiusImageView?
                    ?: throw missingViewException(view, R.id.image_cover)
                val textDate = ViewUtils.findChildViewById(view, R.id.text_date) as TextView?
                    ?: throw missingViewException(view, R.id.text_date)
                val textStatus = ViewUtils.findChildViewById(view, R.id.text_status) as TextView?
                    ?: throw missingViewException(view, R.id.text_status)
                val textTitle = ViewUtils.findChildViewById(view, R.id.text_title) as TextView?
                    ?: throw missingViewException(view, R.id.text_title)
                val textUserName = ViewUtils.findChildViewById(view, R.id.text_user_name) as TextView?
                    ?: throw missingViewException(view, R.id.text_user_name)
                val viewMask = ViewUtils.findChildViewById(view, R.id.view_mask)
                    ?: throw missingViewException(view, R.id.view_mask)
                // ReceiverAuditStatusViewHolder reads the labels, photoView and filterButton from
                // this binding. It casts filterButton to QMUIRadiusImageView.
                val viewBinding = FilterBinding(
                    view as ConstraintLayout,
                    imageAvatar,
                    imageCheck,
                    imageCover,
                    textDate,
                    textStatus,
                    textTitle,
                    textUserName,
                    viewMask,
                )
                return ReceiverAuditStatusViewHolder(viewBinding)
            }

            17 -> {
                // Received sticker layout.
                val view = layoutInflater.inflate(R.layout.item_msg_receiver_face, parent, false)
                val image = ViewUtils.findChildViewById(view, com.tencent.imsdk.R.id.image) as ImageView?
                    ?: throw missingViewException(view, com.tencent.imsdk.R.id.image)
                val imageAvatar = ViewUtils.findChildViewById(view, R.id.image_avatar) as QMUIRadiusImageView?
                    ?: throw missingViewException(view, R.id.image_avatar)
                val textDate = ViewUtils.findChildViewById(view, R.id.text_date) as TextView?
                    ?: throw missingViewException(view, R.id.text_date)
                val textUserName = ViewUtils.findChildViewById(view, R.id.text_user_name) as TextView?
                    ?: throw missingViewException(view, R.id.text_user_name)
                // ActivityBrowserBinding is reused once more. ReceiverFaceViewHolder expects
                // secondView to be the sticker ImageView and thirdView the avatar.
                val viewBinding = ActivityBrowserBinding(
                    view as ConstraintLayout,
                    image,
                    imageAvatar,
                    textDate,
                    textUserName,
                )
                return ReceiverFaceViewHolder(viewBinding)
            }

            20 -> {
                // Group tips layout, shared by sent and received tips through view type 20.
                val view = layoutInflater.inflate(R.layout.item_msg_group_tips, parent, false)
                val textContent = ViewUtils.findChildViewById(view, R.id.text_content) as TextView?
                    ?: throw missingViewException(view, R.id.text_content)
                val viewBinding = VideoPlayerBinding(view as ConstraintLayout, textContent)
                return GroupTipsViewHolder(viewBinding)
            }

            else -> {
                // Fallback layout for view type 0 and any unknown view type.
                val view = layoutInflater.inflate(R.layout.layout_null, parent, false)
                // Throws with the message "rootView" if inflation produced no view, the same check
                // generated bindings make on their root.
                Objects.requireNonNull(view, "rootView")
                // This root must be a FrameLayout, unlike every other layout here.
                val viewBinding = WrapperBinding(view as FrameLayout)
                return EmptyMessageViewHolder(viewBinding)
            }
        }
    }

    /**
     * Received pending audit row, view type 15. Only rows with applyStatus 0 reach it.
     */
    inner class ReceiverAuditViewHolder(private val viewBinding: ScreenEditBinding) :
        BaseMessageViewHolder(viewBinding) {

        /**
         * The bind order is name and avatar, then the time label, then the activity details. A
         * missing customApplyInfo stops after the time label.
         */
        override fun bind(message: ChatMessageEntity?, previous: ChatMessageEntity?) {
            // A null item leaves the row unchanged.
            if (message == null) return
            (viewBinding.footerView as TextView).text = message.senderName
            // photoView holds the sender avatar.
            Glide.with(viewBinding.photoView).load(message.senderFaceUrl).into(viewBinding.photoView)
            // An avatar tap reports a message click.
            viewBinding.photoView.setOnSingleClickListener {
                listener.onMessageClick(bindingAdapterPosition, message)
            }
            // Visibility is set directly here rather than through hide and show, with the same
            // effect for the two-minute rule.
            val labelTime = formatTimeLabel(message, previous)
            if (labelTime.isNullOrBlank()) {
                // GONE removes the label from layout, so the row collapses when no time is shown.
                viewBinding.captionView.visibility = View.GONE
            } else {
                // Shown for the first message and after gaps of more than two minutes.
                viewBinding.captionView.visibility = View.VISIBLE
                viewBinding.captionView.text = labelTime
            }
            // Without customApplyInfo this row could not have been chosen by getItemViewType. The
            // check still guards against a changed item.
            val customApplyInfo = message.customApplyInfo ?: return
            // applyJuInfo supplies the activity name, cover, creator and status shown below.
            val applyJuInfo = customApplyInfo.applyJuInfo
            (viewBinding.bodyView as TextView).text = applyJuInfo.applyJuName
            // The activity cover loads into coverView, cast to QMUIRadiusImageView.
            Glide.with(viewBinding.coverView as View).load(applyJuInfo.applyJuCover)
                .into(viewBinding.coverView as QMUIRadiusImageView)
            // The creator id is compared with the current user below.
            val applyCreaterId = applyJuInfo.applyCreaterId
            // Reads the current user id by blocking this thread until
            // UserDataStore.getCurrentUserId returns, on each bind of this row.
            val currentUserId = runBlocking { UserDataStore.getCurrentUserId() }
            (viewBinding.cardLayout as View).setVisible(applyCreaterId == currentUserId)
            (viewBinding.firstButton as View).setOnSingleClickListener { listener.onAgreeAudit(applyJuInfo) }
            (viewBinding.secondButton as View).setOnSingleClickListener { listener.onDenyAudit(applyJuInfo) }
        }
    }

    /**
     * Received audit status row, view type 16. It shows the outcome text in place of buttons.
     */
    inner class ReceiverAuditStatusViewHolder(private val viewBinding: FilterBinding) :
        BaseMessageViewHolder(viewBinding) {

        /**
         * The time label is set before the activity fields. A missing customApplyInfo stops after
         * it.
         */
        override fun bind(message: ChatMessageEntity?, previous: ChatMessageEntity?) {
            // A null item leaves the row unchanged.
            if (message == null) return
            // fourthLabel holds the sender name.
            viewBinding.fourthLabel.text = message.senderName
            // photoView holds the sender avatar.
            Glide.with(viewBinding.photoView).load(message.senderFaceUrl).into(viewBinding.photoView)
            // An avatar tap reports a message click.
            viewBinding.photoView.setOnSingleClickListener {
                listener.onMessageClick(bindingAdapterPosition, message)
            }
            // firstLabel is the date label in this binding.
            val labelTime = formatTimeLabel(message, previous)
            if (labelTime.isNullOrBlank()) {
                viewBinding.firstLabel.hide()
            } else {
                viewBinding.firstLabel.show()
                viewBinding.firstLabel.text = labelTime
            }
            // Stops here when the apply info is missing, leaving the previous row's activity
            // fields in place.
            val customApplyInfo = message.customApplyInfo ?: return
            // The activity fields below come from applyJuInfo.
            val applyJuInfo = customApplyInfo.applyJuInfo
            // thirdLabel shows the activity name.
            viewBinding.thirdLabel.text = applyJuInfo.applyJuName
            // filterButton holds the activity cover in this layout, so it is cast to the image
            // view type.
            Glide.with(viewBinding.filterButton as View).load(applyJuInfo.applyJuCover)
                .into(viewBinding.filterButton as QMUIRadiusImageView)
            // This row is only chosen for a non-zero status.
            val applyStatus = applyJuInfo.applyStatus
            // Status 1 gets one fixed text, and any other non-zero status gets the other. For
            // example, a status of 2 gets the second text.
            viewBinding.secondLabel.text = if (applyStatus == 1) "已接受" else "已拒绝"
        }
    }

    /**
     * Own pending audit row, view type 5. Its binding fields are named after their roles, so this
     * holder needs no casts.
     */
    inner class SenderAuditViewHolder(private val viewBinding: PayWayFragmentBinding) :
        BaseMessageViewHolder(viewBinding) {

        /**
         * The same flow as ReceiverAuditViewHolder, without a sender name, since own rows do not
         * show one.
         */
        override fun bind(message: ChatMessageEntity?, previous: ChatMessageEntity?) {
            // A null item leaves the row unchanged.
            if (message == null) return
            // avatarView holds the sender avatar.
            Glide.with(viewBinding.avatarView).load(message.senderFaceUrl)
                .into(viewBinding.avatarView)
            // An avatar tap reports a message click.
            viewBinding.avatarView.setOnSingleClickListener {
                listener.onMessageClick(bindingAdapterPosition, message)
            }
            // dateView is shown or removed by the two-minute rule.
            val labelTime = formatTimeLabel(message, previous)
            if (labelTime.isNullOrBlank()) {
                viewBinding.dateView.visibility = View.GONE
            } else {
                viewBinding.dateView.visibility = View.VISIBLE
                viewBinding.dateView.text = labelTime
            }
            // Stops after the time label when the message carries no apply info.
            val customApplyInfo = message.customApplyInfo ?: return
            // The activity fields below come from applyJuInfo.
            val applyJuInfo = customApplyInfo.applyJuInfo
            // nameView shows the activity name, not a person's name.
            viewBinding.nameView.text = applyJuInfo.applyJuName
            // The activity cover loads into coverView.
            Glide.with(viewBinding.coverView).load(applyJuInfo.applyJuCover)
                .into(viewBinding.coverView)
            // The creator id is compared with the current user below.
            val applyCreaterId = applyJuInfo.applyCreaterId
            // Blocks until the stored current user id is read, on each bind of this row.
            val currentUserId = runBlocking { UserDataStore.getCurrentUserId() }
            // The action buttons show only for the activity's creator, even on the sender's own
            // row.
            viewBinding.layoutAction.setVisible(applyCreaterId == currentUserId)
            // Each button passes the apply info captured at this bind.
            viewBinding.buttonAgree.setOnSingleClickListener { listener.onAgreeAudit(applyJuInfo) }
            viewBinding.buttonDeny.setOnSingleClickListener { listener.onDenyAudit(applyJuInfo) }
        }
    }

    /**
     * Own audit status row, view type 6. nameView is used as the date label here.
     */
    inner class SenderAuditStatusViewHolder(private val viewBinding: ProfileBinding) :
        BaseMessageViewHolder(viewBinding) {

        /**
         * Same structure as ReceiverAuditStatusViewHolder, without the sender name.
         */
        override fun bind(message: ChatMessageEntity?, previous: ChatMessageEntity?) {
            // A null item leaves the row unchanged.
            if (message == null) return
            // photoView holds the sender avatar.
            Glide.with(viewBinding.photoView).load(message.senderFaceUrl).into(viewBinding.photoView)
            // An avatar tap reports a message click.
            viewBinding.photoView.setOnSingleClickListener {
                listener.onMessageClick(bindingAdapterPosition, message)
            }
            // nameView is the date label in this binding.
            val labelTime = formatTimeLabel(message, previous)
            if (labelTime.isNullOrBlank()) {
                viewBinding.nameView.hide()
            } else {
                viewBinding.nameView.show()
                viewBinding.nameView.text = labelTime
            }
            // Stops after the time label when the message carries no apply info.
            val customApplyInfo = message.customApplyInfo ?: return
            // The activity fields below come from applyJuInfo.
            val applyJuInfo = customApplyInfo.applyJuInfo
            (viewBinding.bottomView as TextView).text = applyJuInfo.applyJuName
            // iconView holds the activity cover and is cast to the image view type.
            Glide.with(viewBinding.iconView as View).load(applyJuInfo.applyJuCover)
                .into(viewBinding.iconView as QMUIRadiusImageView)
            // Read once to choose between the two status texts.
            val applyStatus = applyJuInfo.applyStatus
            (viewBinding.topView as TextView).text = if (applyStatus == 1) "已接受" else "已拒绝"
        }
    }

    /**
     * Partial-bind entry point. A call such as notifyItemChanged(position, AudioPlayPayLoad(true))
     * arrives here with that payload in the list.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any>) {
        holder as BaseMessageViewHolder
        // Without payloads, super delegates to the two-argument onBindViewHolder above for a full
        // bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Each payload is handled in list order, so when several are merged the last
            // AudioPlayPayLoad decides the final indicator state.
            payloads.forEach { payload ->
                if (payload is AudioPlayPayLoad && holder is PayloadBindable) {
                    // The item is read fresh at this position, so bindPayload sees the current
                    // message.
                    holder.bindPayload(getItem(position), payload)
                }
            }
        }
    }

    /**
     * Holds the diff callback passed to the PagingDataAdapter constructor, plus the exception
     * helper for missing views.
     */
    companion object {

        /**
         * Shared by all adapter instances. It compares the old and new item at the same key when
         * PagingData updates.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ChatMessageEntity>() {

            // Identity is the message id. Two entries with equal ids count as the same row even if
            // other fields differ.
            override fun areItemsTheSame(
                oldItem: ChatMessageEntity,
                newItem: ChatMessageEntity,
            ): Boolean = oldItem.id == newItem.id

            // Uses equals on the entity. A difference found here makes the row bind again in full,
            // with no payload.
            override fun areContentsTheSame(
                oldItem: ChatMessageEntity,
                newItem: ChatMessageEntity,
            ): Boolean = oldItem == newItem
        }

        // Same error the generated view bindings raise when a required child view is absent.
        private fun missingViewException(view: View, id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
